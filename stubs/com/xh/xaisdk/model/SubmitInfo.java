package com.xh.xaisdk.model;

/**
 * Stand-in for the channel SDK's role data: the channel SDK is not rebuilt here.
 */
public class SubmitInfo {
}
