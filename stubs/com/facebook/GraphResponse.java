// Stand-in for com.facebook.GraphResponse (Facebook Android SDK 12): the (empty) answer of a
// GraphRequest stand-in.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
