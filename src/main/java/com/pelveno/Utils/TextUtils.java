/*
 * Marks every non-overlapping occurrence of a search term in a text, ignoring case and accents, by
 * returning a Spannable copy with bold, background, or background-plus-text-color spans. All three
 * methods share one pattern: strip combining marks from the NFD forms of both strings and
 * lower-case them, find matches in the normalized text, and put spans at the same offsets in the
 * original. When the term is null, empty or never found, the original String comes back unchanged
 * rather than as a Spannable.
 */
package com.pelveno.Utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.Normalizer;
import java.util.Locale;

public class TextUtils {
    private Activity mContext;

    public TextUtils(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Bolds each match; e.g. term "cafe" in "Café au lait": NFD splits é into e plus an accent
     * mark, which is stripped, giving "cafe au lait", so indexes 0 to 4 of the original, "Café",
     * become bold.
     */
    public CharSequence boldText(String txtToSearch, String txtOriginal) {
        if (txtToSearch == null || txtToSearch.equalsIgnoreCase("")) {
            return txtOriginal;
        }
        // Normalize the text and the search term alike to ignore accents and locale casing
        String textNorm = Normalizer.normalize(txtOriginal, Normalizer.Form.NFD);
        textNorm = textNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);
        String termNorm = Normalizer.normalize(txtToSearch, Normalizer.Form.NFD);
        termNorm = termNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);

        // Find position of search term; a term of accents alone matches nothing
        int pos = termNorm.isEmpty() ? -1 : textNorm.indexOf(termNorm);
        if (pos < 0) return txtOriginal;
        Spannable spannable = new SpannableString(txtOriginal);

        // Each search resumes at the previous match's end, so matches never overlap: "aa" in "aaa"
        // marks only indexes 0 to 2, while "ab" in "abab" marks 0 to 2 and 2 to 4.
        while (pos >= 0) {
            // Offsets come from the normalized copy and are clamped to the original's length, so a
            // span never runs past its end.
            int start = Math.min(pos, txtOriginal.length());
            int end = Math.min(pos + termNorm.length(), txtOriginal.length());
            // INCLUSIVE_EXCLUSIVE lets text typed at a match's start become bold too, but not text
            // typed at its end.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            pos = textNorm.indexOf(termNorm, end);
        }
        return spannable;
    }

    /**
     * color is a packed ARGB int applied as the background of each match.
     */
    public CharSequence highlightText(String txtToSearch, String txtOriginal, int color) {
        if (txtToSearch == null || txtToSearch.equalsIgnoreCase("")) {
            return txtOriginal;
        }
        // Normalize the text and the search term alike to ignore accents and locale casing
        String textNorm = Normalizer.normalize(txtOriginal, Normalizer.Form.NFD);
        textNorm = textNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);
        String termNorm = Normalizer.normalize(txtToSearch, Normalizer.Form.NFD);
        termNorm = termNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);

        // Find position of search term; a term of accents alone matches nothing
        int pos = termNorm.isEmpty() ? -1 : textNorm.indexOf(termNorm);
        if (pos < 0) return txtOriginal;
        Spannable spannable = new SpannableString(txtOriginal);

        while (pos >= 0) {
            int start = Math.min(pos, txtOriginal.length());
            int end = Math.min(pos + termNorm.length(), txtOriginal.length());
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match unhighlighted.
            spannable.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = textNorm.indexOf(termNorm, end);
        }
        return spannable;
    }

    public CharSequence highlightText(String txtToSearch, String txtOriginal, int textColor,int bgColor) {
        if (txtToSearch == null || txtToSearch.equalsIgnoreCase("")) {
            return txtOriginal;
        }
        // Normalize the text and the search term alike to ignore accents and locale casing
        String textNorm = Normalizer.normalize(txtOriginal, Normalizer.Form.NFD);
        textNorm = textNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);
        String termNorm = Normalizer.normalize(txtToSearch, Normalizer.Form.NFD);
        termNorm = termNorm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);

        // Find position of search term; a term of accents alone matches nothing
        int pos = termNorm.isEmpty() ? -1 : textNorm.indexOf(termNorm);
        if (pos < 0) return txtOriginal;
        Spannable spannable = new SpannableString(txtOriginal);

        while (pos >= 0) {
            int start = Math.min(pos, txtOriginal.length());
            int end = Math.min(pos + termNorm.length(), txtOriginal.length());
            spannable.setSpan(new BackgroundColorSpan(bgColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span over the same range recolors the glyphs, so each match gets both its
            // background and its text color.
            spannable.setSpan(new ForegroundColorSpan(textColor),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = textNorm.indexOf(termNorm, end);
        }
        return spannable;
    }
}
