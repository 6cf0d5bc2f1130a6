package com.veldania.souyue.im.ac;

import com.veldania.souyue.activity.SimplePageActivity;

/**
 * Sharing into a chat: the chat lies outside the app, so this page shows what it was handed
 * (the Posts, the news and fromWhere).
 */
public class IMShareActivity extends SimplePageActivity {
}
