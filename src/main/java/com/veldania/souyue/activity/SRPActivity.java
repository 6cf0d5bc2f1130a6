package com.veldania.souyue.activity;

/**
 * A subject's page: its content lies outside the app's code, so it shows what it was handed
 * (extras "keyword" and "srpId").
 */
public class SRPActivity extends SimplePageActivity {
}
