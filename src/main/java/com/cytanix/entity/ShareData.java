package com.cytanix.entity;

/**
 * 充值分享
 */
public class ShareData {
}
