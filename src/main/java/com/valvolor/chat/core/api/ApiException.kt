/*
 * Declares a class constructed from an ApiError and an optional message defaulting to empty.
 */
package com.valvolor.chat.core.api

class ApiException constructor(apiError: ApiError,
                               message: String? = "")
