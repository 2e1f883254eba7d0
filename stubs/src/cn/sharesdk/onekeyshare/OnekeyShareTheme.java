// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShareTheme), written for this project.
package cn.sharesdk.onekeyshare;

/** Look of the share panel, as named by the app. */
public enum OnekeyShareTheme {
    WENBA
}
