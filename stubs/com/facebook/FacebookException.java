package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException: a failed Facebook sign-in.
 */
public class FacebookException extends RuntimeException {
}
