/*
 * Categories of failure a chat API call can report.
 */
package com.valvolor.chat.core.api

enum class ApiError {
    BAD_RESPONSE,
    MALFORMED_JSON,
    SESSION_TIMEOUT,
    CONNECTION_TIMEOUT,
    SERVER_ERROR,
    SERVER_UNREACHABLE
}
