/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * The app only declares a field of this type.
 */
package com.facebook.share.widget;

public class ShareDialog {
}
