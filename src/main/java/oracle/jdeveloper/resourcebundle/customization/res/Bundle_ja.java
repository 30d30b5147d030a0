/*
 * Japanese translations for the extension's UI strings, keyed by Bundle's constants. It extends
 * ListResourceBundle directly rather than Bundle, so it inherits none of the English rows.
 * ResourceBundle.getBundle selects it for a Japanese locale and makes the base Bundle its parent,
 * which answers any key missing here.
 */
package oracle.jdeveloper.resourcebundle.customization.res;

import java.util.ListResourceBundle;

public class Bundle_ja extends ListResourceBundle {
    public Bundle_ja() {
        super();
    }

    /**
     * Rows must use the same keys as Bundle's array; the DERIVE_BUNDLEID_ERROR_MESSAGE text keeps
     * the {0} placeholder that Bundle.format fills with the URL.
     */
    static final Object[][] _CONTENTS =
    // JA

        {
            {
                Bundle.EXTENSION_NAME,
                "resourcebundle-カスタマイズ" },
            {
                Bundle.EXTENSION_OWNER,
                "Oracle" },

            {
                Bundle.ADD_BUTTON,
                "追加..." },
            {
                Bundle.REMOVE_BUTTON,
                "削除" },
            {
                Bundle.BUNDLE_TABLE_LABEL,
                "バンドル" },
            {
                Bundle.OVERRIDE_PANEL_DESCRIPTIVE_TEXT,
                "リソース・バンドルを登録します" },
            {
                Bundle.DERIVE_BUNDLEID_ERROR_TITLE,
                "バンドルIDを決定中のエラー" },
            {
                Bundle.DERIVE_BUNDLEID_ERROR_MESSAGE,
                "URL: {0}のバンドルIDを決定できません。バンドルの完全修飾名(例: package1.package2.MyBundle)を入力してください。" },
            {
                Bundle.PREFERENCE_LABEL,
                "リソース・バンドル" },
            {
                Bundle.BUNDLE_COLUMN_LABEL,
                "バンドル" },
            {
                Bundle.OVERRIDE_COLUMN_LABEL,
                "オーバーライド済" },


        };

    /**
     * ListResourceBundle builds its key lookup from this array.
     */
    public Object[][] getContents() {
        return _CONTENTS;
    }

    /**
     * Repeats Bundle's key constants with identical values; the array above refers to Bundle's
     * copies.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";

    public static final String ADD_BUTTON = "ADD_BUTTON";
    public static final String REMOVE_BUTTON = "REMOVE_BUTTON";
    public static final String BUNDLE_TABLE_LABEL = "BUNDLE_TABLE_LABEL";
    public static final String OVERRIDE_PANEL_DESCRIPTIVE_TEXT = "OVERRIDE_PANEL_DESCRIPTIVE_TEXT";
    public static final String DERIVE_BUNDLEID_ERROR_TITLE = "DERIVE_BUNDLEID_ERROR_TITLE";
    public static final String DERIVE_BUNDLEID_ERROR_MESSAGE = "DERIVE_BUNDLEID_ERROR_MESSAGE";
    public static final String PREFERENCE_LABEL = "PREFERENCE_LABEL";
    public static final String BUNDLE_COLUMN_LABEL = "BUNDLE_COLUMN_LABEL";
    public static final String OVERRIDE_COLUMN_LABEL = "OVERRIDE_COLUMN_LABEL";
}
