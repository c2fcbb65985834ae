/*
 * Holds two static HTML documents, a privacy policy and terms and conditions, each assembled by
 * string concatenation when the class loads. The <--application_name--> token appears several
 * times in each text, so a screen showing one of them has to replace every occurrence and not only
 * the first.
 */
package com.pelveno.Utils;

/**
 * The privacy policy and the terms as HTML. Each screen swaps the <--application_name-->
 * placeholder for the app's name before showing the text.
 */
public class PrivacyPolicyGenerator {

    /**
     * Uses html and body tags with h2 and h3 headings and p paragraphs, so it needs an HTML-aware
     * view to show as formatted text.
     */
    public static String privacy_policy = "<html><body>"
            + "<h2>Privacy Policy</h2>"
            + "<p><--application_name--> is a free reading app. This page tells you what information is used when you use it.</p>"
            + "<h3>Information we keep</h3>"
            + "<p><--application_name--> keeps your reading position, bookmarks, reading history and reading settings on your device only. We do not collect your name, e-mail address or contacts.</p>"
            + "<h3>Advertising</h3>"
            + "<p><--application_name--> shows ads from third-party ad networks. These services may collect device identifiers and usage data under their own privacy policies.</p>"
            + "<h3>Changes</h3>"
            + "<p>We may update this policy from time to time. Changes take effect when they are posted in <--application_name-->.</p>"
            + "</body></html>";

    /**
     * Built the same way as privacy_policy, but it has no h3 sections: one heading and four
     * paragraphs.
     */
    public static String terms_and_conditions = "<html><body>"
            + "<h2>Terms and Conditions</h2>"
            + "<p>By downloading or using <--application_name-->, you agree to these terms.</p>"
            + "<p>You may read the novel in <--application_name--> for your own use. You may not copy, modify or sell the app, its novel or any part of them.</p>"
            + "<p><--application_name--> is provided as it is, without warranty of any kind. We are not liable for any loss that comes from its use.</p>"
            + "<p>We may change these terms at any time. Using <--application_name--> after a change means that you accept it.</p>"
            + "</body></html>";
}
