package com.xh.xaisdk.model;

/**
 * Stand-in for the channel SDK's order: the channel SDK is not rebuilt here.
 */
public class PayInfo {
}
