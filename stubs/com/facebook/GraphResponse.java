package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the stand-in request always answers.
 */
public class GraphResponse {
}
