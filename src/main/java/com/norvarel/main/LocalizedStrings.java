/*
 * Chooses between Azerbaijani and Russian versions of interface strings, category tables, icons
 * and endpoints, keyed on one boolean kept in SharedPreferences. Every public getter first calls
 * isAzeri, which reads the flag fresh, and then picks one of two string resources, static arrays
 * or literal values; setAzeri writes the flag. The category tables are parallel arrays: within one
 * language, the same index in names, icons, ids and feed URLs refers to the same category, but the
 * Azerbaijani tables hold 28 entries and the Russian ones 19. Since nothing is cached, a change
 * made through setAzeri shows up on the next getter call, while values already handed out stay in
 * the old language.
 */
package com.norvarel.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.util.TextFormatter;

/**
 * Holds only static members and no instance state; the only mutable state it reads or writes is
 * the preference flag behind isAzeri and setAzeri.
 */
public class LocalizedStrings {

    /**
     * Azerbaijani category titles, 28 entries. Index 0 is the latest-news feed and index 1 the
     * saved-for-later list; the order must stay aligned with categoryIconsAz, categoryIdsAz and
     * newsFeedUrlsMilli, so inserting or removing one entry means doing the same at the same index
     * in all four tables.
     */
    private static final String[] categoryNamesAz = new String[]{
            "Xəbərlər Lenti",
            "Sonra Oxu",
            "Siyasət",
            "İqtisadiyyat",
            "Cəmiyyət",
            "Bölgə Xəbərləri",
            "Şou-Biznes",
            "Mədəniyyət",
            "İdman",
            "Dünyada",
            "Maraqlı",
            "Fotosessiya",
            "Video",
            "Avto",
            "Seriallar",
            "Dizayn",
            "Texnologiya",
            "Elm",
            "Hava",
            "Mobil Telefon",
            "Kriminal",
            "Hadisə",
            "Oxuyucu Məktubları",
            "Sağlamlıq",
            "Kulinariya",
            "Təhsil",
            "Qoroskop",
            "Din",
    };

    /**
     * Russian category titles, 19 entries. Regional news, serials, design, science, mobile phones,
     * cooking, education, horoscope and religion are missing, so positions drift from the
     * Azerbaijani table after index 4: index 5 is show business here but regional news there. An
     * index saved while one language is active must not be reused after switching.
     */
    private static final String[] categoryNamesRu = new String[]{
            "Лента новостей",
            "Избранные",
            "Политика",
            "Экономика",
            "Общество",
            "Шоу-бизнес",
            "Культура",
            "Спорт",
            "В мире",
            "Это интересно",
            "Фотосессии",
            "Видеоновости",
            "Автоновости",
            "Технологии",
            "Погода",
            "Криминал",
            "Происшествия",
            "По письмам читателей",
            "Здоровье",
    };

    /**
     * Drawable ids parallel to categoryNamesAz, one per title in the same order, 28 in total.
     */
    private static final int[] categoryIconsAz = {
            R.drawable.cat_latest,
            R.drawable.cat_favorites,
            R.drawable.cat_politics,
            R.drawable.cat_economy,
            R.drawable.cat_society,
            R.drawable.cat_regional,
            R.drawable.cat_showbiz,
            R.drawable.cat_culture,
            R.drawable.cat_sport,
            R.drawable.cat_world,
            R.drawable.cat_interest,
            R.drawable.cat_photos,
            R.drawable.cat_video,
            R.drawable.cat_avto,
            R.drawable.cat_seriallar,
            R.drawable.cat_dizayn,
            R.drawable.cat_hitech,
            R.drawable.cat_elm,
            R.drawable.cat_weather,
            R.drawable.cat_mobilt,
            R.drawable.cat_crime,
            R.drawable.cat_incident,
            R.drawable.cat_rnotes,
            R.drawable.cat_health,
            R.drawable.cat_kilinariya,
            R.drawable.cat_education,
            R.drawable.cat_horoscope,
            R.drawable.cat_religion
    };

    /**
     * Drawable ids parallel to categoryNamesRu, 19 in total; categories present in both languages
     * reuse the same drawable, only at different indices.
     */
    private static final int[] categoryIconsRu = {
            R.drawable.cat_latest,
            R.drawable.cat_favorites,
            R.drawable.cat_politics,
            R.drawable.cat_economy,
            R.drawable.cat_society,
            R.drawable.cat_showbiz,
            R.drawable.cat_culture,
            R.drawable.cat_sport,
            R.drawable.cat_world,
            R.drawable.cat_interest,
            R.drawable.cat_photos,
            R.drawable.cat_video,
            R.drawable.cat_avto,
            R.drawable.cat_hitech,
            R.drawable.cat_weather,
            R.drawable.cat_crime,
            R.drawable.cat_incident,
            R.drawable.cat_rnotes,
            R.drawable.cat_health
    };

    /**
     * Feed addresses for the Azerbaijani tables, parallel to categoryNamesAz. Index 1 holds the
     * marker string "FAVORITES" in place of an address, the same marker used at index 1 of both id
     * tables, so code reading this table has to treat that slot as local rather than fetchable.
     * Every category entry asks for page 1, and the trailing comments give each row's English
     * label.
     */
    private static final String[] newsFeedUrlsMilli = {
            "http://news.milli.az/latest.php?page=1&isAjax=1&ts=0",                             // Latest
            "FAVORITES",                                                                        // Favorites
            "http://news.milli.az/category.php?category_id=1&page=1",                           // Politics
            "http://news.milli.az/category.php?category_id=4&page=1",                           // Economy
            "http://news.milli.az/category.php?category_id=10&page=1",                          // Society
            "http://news.milli.az/category.php?category_id=93&page=1",                          // Regional
            "http://news.milli.az/category.php?category_id=8&page=1",                           // Show Biz
            "http://news.milli.az/category.php?category_id=33&page=1",                          // Culture
            "http://news.milli.az/category.php?category_id=3&page=1",                           // Sport
            "http://news.milli.az/category.php?category_id=2&page=1",                           // World
            "http://news.milli.az/category.php?category_id=18&page=1",                          // Interesting
            "http://news.milli.az/category.php?category_id=35&page=1",                          // Photo
            "http://news.milli.az/category.php?category_id=60&page=1",                          // Video
            "http://news.milli.az/category.php?category_id=89&page=1",                          // Auto
            "http://news.milli.az/category.php?category_id=94&page=1",                          // Serials
            "http://news.milli.az/category.php?category_id=96&page=1",                          // Design
            "http://news.milli.az/category.php?category_id=12&page=1",                          // HiTech
            "http://news.milli.az/category.php?category_id=97&page=1",                          // Science
            "http://news.milli.az/category.php?category_id=88&page=1",                          // Weather
            "http://news.milli.az/category.php?category_id=100&page=1",                         // Mobile Phones
            "http://news.milli.az/category.php?category_id=105&page=1",                         // Crime
            "http://news.milli.az/category.php?category_id=16&page=1",                          // Incident
            "http://news.milli.az/category.php?category_id=65&page=1",                          // Readers' Letters
            "http://news.milli.az/category.php?category_id=86&page=1",                          // Health
            "http://news.milli.az/category.php?category_id=90&page=1",                          // Kulinariya
            "http://news.milli.az/category.php?category_id=63&page=1",                          // Education
            "http://news.milli.az/category.php?category_id=87&page=1",                          // Horoscope
            "http://news.milli.az/category.php?category_id=17&page=1"                           // Religion
    };

    /**
     * Feed addresses parallel to categoryNamesRu, 19 entries. The query parameters appear in a
     * different order than in the Azerbaijani table and carry an extra date_desc=0. The video row
     * at index 11 selects by section instead of by category.
     */
    private static final String[] newsFeedUrlsDay = {
            "http://news.day.az/latest.php?page=1&isAjax=1&ts=0",                               // Latest
            "FAVORITES",                                                                        // Favorites
            "http://news.day.az/category.php?page=1&category_id=1&date_desc=0",                 // Politics
            "http://news.day.az/category.php?page=1&category_id=4&date_desc=0",                 // Economy
            "http://news.day.az/category.php?page=1&category_id=10&date_desc=0",                // Society
            "http://news.day.az/category.php?page=1&category_id=8&date_desc=0",                 // Show Biz
            "http://news.day.az/category.php?page=1&category_id=33&date_desc=0",                // Culture
            "http://news.day.az/category.php?page=1&category_id=3&date_desc=0",                 // Sport
            "http://news.day.az/category.php?page=1&category_id=2&date_desc=0",                 // World
            "http://news.day.az/category.php?page=1&category_id=17&date_desc=0",                // Interesting
            "http://news.day.az/category.php?page=1&category_id=35&date_desc=0",                // Photo
            "http://news.day.az/section.php?page=1&section_id=11&date_desc=0",                  // Video
            "http://news.day.az/category.php?page=1&category_id=84&date_desc=0",                // Auto
            "http://news.day.az/category.php?page=1&category_id=12&date_desc=0",                // HiTech
            "http://news.day.az/category.php?page=1&category_id=32&date_desc=0",                // Weather
            "http://news.day.az/category.php?page=1&category_id=42&date_desc=0",                // Crime
            "http://news.day.az/category.php?page=1&category_id=39&date_desc=0",                // Incident
            "http://news.day.az/category.php?page=1&category_id=50&date_desc=0",                // Readers' Letters
            "http://news.day.az/category.php?page=1&category_id=115&date_desc=0",               // Health
    };

    /**
     * Category ids parallel to categoryNamesAz. From index 2 on, each id equals the category_id
     * value in the same-index address of newsFeedUrlsMilli; for example, index 5 is "93", matching
     * the regional-news address and the title at index 5. Index 0 has no such counterpart, because
     * the latest-news address carries no category parameter.
     */
    private static final String[] categoryIdsAz = {
            "1008",
            "FAVORITES",
            "1",
            "4",
            "10",
            "93",
            "8",
            "33",
            "3",
            "2",
            "18",
            "35",
            "60",
            "89",
            "94",
            "96",
            "12",
            "97",
            "88",
            "100",
            "105",
            "16",
            "65",
            "86",
            "90",
            "63",
            "87",
            "17",
    };

    /**
     * Category ids parallel to categoryNamesRu. As with the Azerbaijani table, from index 2 on,
     * each id matches the category_id value of the same-index address in newsFeedUrlsDay. Index 11
     * (video) is the exception: its address uses a section parameter, and its id does not equal
     * that parameter's value.
     */
    private static final String[] categoryIdsRu = {
            "1008",
            "FAVORITES",
            "1",
            "4",
            "10",
            "8",
            "33",
            "3",
            "2",
            "17",
            "35",
            "11111111",
            "84",
            "12",
            "32",
            "42",
            "39",
            "50",
            "115",
    };


    /**
     * Like every two-way getter below, this one looks up both resource ids by name and decides
     * between them using only the stored flag. For example, with the flag unset it returns the
     * _aze text, because isAzeri falls back to true.
     */
    public static String getCommentsEmptyMessage(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_empty_aze)
                : context.getString(R.string.comments_empty_ru);

    }

    /**
     * Returns a single string. setConnectionErrorViews, by contrast, writes a title and message
     * pair straight into two views.
     */
    public static String getConnectionToastMessage(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.toast_connection_aze)
                : context.getString(R.string.toast_connection_ru);

    }

    public static String getYoutubeUnsupportedMessage(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.video_play_activity_youtube_unsupported_aze)
                : context.getString(R.string.video_play_activity_youtube_unsupported_ru);

    }

    /**
     * Each getter rereads the preference on its own call. A caller that builds one piece of UI
     * from several getters, such as a title, a message and two button labels, could mix languages
     * if setAzeri runs between those calls.
     */
    public static String getVideoBrowserTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.video_browser_title_aze)
                : context.getString(R.string.video_browser_title_ru);

    }

    public static String getVideoBrowserMessage(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.video_browser_message_aze)
                : context.getString(R.string.video_browser_message_ru);

    }

    public static String getOpenLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.open_aze)
                : context.getString(R.string.open_ru);

    }

    public static String getCancelLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.cancel_aze)
                : context.getString(R.string.cancel_ru);

    }

    public static String getShowLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.show_aze)
                : context.getString(R.string.show_ru);

    }

    public static String getUnsupportedNewsIntentMessage(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.unsupported_news_intent_aze)
                : context.getString(R.string.unsupported_news_intent_ru);

    }

    public static String getMorningNotificationText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.morning_notification_aze)
                : context.getString(R.string.morning_notification_ru);

    }

    public static String getNotificationCategoryTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_notification_cat_aze)
                : context.getString(R.string.settings_notification_cat_ru);

    }

    public static String getNotificationTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_notification_title_aze)
                : context.getString(R.string.settings_notification_title_ru);

    }

    public static String getNotificationSummary(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_notification_sum_aze)
                : context.getString(R.string.settings_notification_sum_ru);

    }

    public static String getAboutCategoryTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_cat_aze)
                : context.getString(R.string.settings_about_cat_ru);

    }

    public static String getAboutFacebookTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_fb_title_aze)
                : context.getString(R.string.settings_about_fb_title_ru);

    }

    public static String getRateUsTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_rate_us_title_aze)
                : context.getString(R.string.settings_about_rate_us_title_ru);

    }

    public static String getRateUsSummary(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_rate_us_summary_aze)
                : context.getString(R.string.settings_about_rate_us_summary_ru);

    }

    public static String getAppStoreTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_app_store_title_aze)
                : context.getString(R.string.settings_about_app_store_title_ru);

    }

    public static String getAppStoreSummary(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_app_store_summary_aze)
                : context.getString(R.string.settings_about_app_store_summary_ru);

    }

    public static String getAboutTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.settings_about_title_aze)
                : context.getString(R.string.settings_about_title_ru);

    }

    /**
     * The app version is appended after one space. For example, a version of "1.2" turns the
     * summary text into "<summary> 1.2".
     */
    public static String getAboutSummary(Context context) {
        boolean isAzeri = isAzeri(context);

        // The leading space is built once and shared by both branches, so the version is separated
        // from the summary the same way in either language.
        final String version = " " + TextFormatter.getAppVersion(context);

        return isAzeri
                ? (context.getString(R.string.settings_about_sum_aze) + version)
                : (context.getString(R.string.settings_about_sum_ru) + version);

    }

    /**
     * The language flag is stored under the preference key "_email" in the "com.norvarel" file. It
     * defaults to true, so a fresh install with no saved choice is treated as Azeri. Every getter
     * in this class rereads it on each call, so nothing here caches the language.
     */
    public static boolean isAzeri(final Context context) {
        // Whether we should fetch Azeri or Russian data
        return context.getSharedPreferences("com.norvarel", Context.MODE_PRIVATE).getBoolean("_email", true);
    }

    /**
     * Both TextViews must be non-null, since they are used without checks. Any text they already
     * hold is replaced by the error title and message of the current language.
     */
    public static void setConnectionErrorViews(Context context,
                                               TextView title,
                                               TextView message,
                                               Typeface boldFont,
                                               Typeface simpleFont) {
        // The fonts are applied before the language branch, so both languages get the same
        // typefaces; only the text depends on the flag.
        title.setTypeface(boldFont);
        message.setTypeface(simpleFont);
        boolean isAzeri = isAzeri(context);
        if (isAzeri) {
            title.setText(context.getString(R.string.connection_error_title_aze));
            message.setText(context.getString(R.string.connection_error_message_aze));
        } else {
            title.setText(context.getString(R.string.connection_error_title_ru));
            message.setText(context.getString(R.string.connection_error_message_ru));
        }
    }

    /**
     * Writes the same key and file that isAzeri reads. Passing false selects the Russian strings
     * and tables on the next getter call.
     */
    public static void setAzeri(final Context context, boolean isAzeri) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.norvarel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("_email", isAzeri);
        // apply() updates the in-memory preferences right away and writes to disk in the
        // background, so an isAzeri call made immediately afterwards in the same process already
        // sees the new value.
        editor.apply();
    }

    /**
     * Returns the static array itself, not a copy. Callers must treat it as read-only, since
     * writing into it would change the titles for every later caller.
     */
    public static String[] getCategoryNames(Context context) {
        final boolean isAzeri = isAzeri(context);
        return isAzeri ? categoryNamesAz : categoryNamesRu;
    }

    /**
     * Same sharing rule as getCategoryNames. The result is index-aligned with the names returned
     * for the same flag value, so callers should fetch both without a language change in between.
     */
    public static int[] getCategoryIcons(Context context) {
        final boolean isAzeri = isAzeri(context);
        return isAzeri ? categoryIconsAz : categoryIconsRu;
    }

    /**
     * Also returns the shared static array. The entry at index 1 is the "FAVORITES" marker rather
     * than a numeric id, in both languages.
     */
    public static String[] getCategoryIds(Context context) {
        final boolean isAzeri = isAzeri(context);
        return isAzeri ? categoryIdsAz : categoryIdsRu;
    }

    /**
     * The test is inverted compared with the other getters: while Azeri is active this returns the
     * Russian menu label, and the other way round. It therefore names the language not currently
     * in use.
     */
    public static String getMainMenuLangLabel(Context context) {
        final boolean isAzeri = isAzeri(context);
        return !isAzeri ? context.getString(R.string.main_menu_lang_aze) : context.getString(R.string.main_menu_lang_ru);
    }

    /**
     * Follows the same inverted test as getMainMenuLangLabel, so the icon shown always matches
     * that label: the ru icon while Azeri is active.
     */
    public static int getLangIconRes(Context context) {
        final boolean isAzeri = isAzeri(context);
        return !isAzeri ? R.drawable.ic_lang_az : R.drawable.ic_lang_ru;
    }

    /**
     * The endpoint is a literal rather than a string resource, and for each language it sits on
     * the same host as that language's feed table.
     */
    public static String getCommentsPostUrl(Context context) {
        final boolean isAzeri = isAzeri(context);
        return isAzeri ? "http://news.milli.az/comments_post.php" : "http://news.day.az/comments_post.php";
    }

    /**
     * The search title, hint and empty-result text come from three separate calls, so the same
     * preference-reread rule applies if the flag changes between them.
     */
    public static String getSearchMenuTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.search_menu_title_aze)
                : context.getString(R.string.search_menu_title_ru);
    }

    public static String getSearchMenuHint(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.search_menu_hint_aze)
                : context.getString(R.string.search_menu_hint_ru);
    }

    public static String getSearchNoResultText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.search_no_result_aze)
                : context.getString(R.string.search_no_result_ru);
    }

    public static String getCategoriesNavTitle(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.main_nav_categories_aze)
                : context.getString(R.string.main_nav_categories_ru);
    }

    public static String getShareLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_menu_share_aze)
                : context.getString(R.string.news_page_menu_share_ru);
    }

    public static String getCommentsMenuLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_menu_comments_aze)
                : context.getString(R.string.news_page_menu_comments_ru);
    }

    public static String getCommentsNotAllowedText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_not_allowed_aze)
                : context.getString(R.string.comments_not_allowed_ru);
    }

    /**
     * The added, cannot-add and deleted texts all come from news-page resources, each with its own
     * _aze and _ru pair picked by the same flag.
     */
    public static String getFavAddedText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_fav_added_aze)
                : context.getString(R.string.news_page_fav_added_ru);
    }

    public static String getFavCannotAddText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_fav_cannot_add_aze)
                : context.getString(R.string.news_page_fav_cannot_add_ru);
    }

    public static String getFavDeletedText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_fav_deleted_aze)
                : context.getString(R.string.news_page_fav_deleted_ru);
    }

    /**
     * Text for an empty saved list. It is fetched independently of the table data, so it follows
     * whichever language is active at the moment of the call.
     */
    public static String getFavListEmptyText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.fav_list_empty_aze)
                : context.getString(R.string.fav_list_empty_ru);
    }

    public static String getAllImagesLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.news_page_allimages_aze)
                : context.getString(R.string.news_page_allimages_ru);
    }

    /**
     * The two fill-in prompts (username and comment) are separate getters, so callers can report a
     * missing name and a missing comment with different messages.
     */
    public static String getFillUsernameText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_sent_fill_username_aze)
                : context.getString(R.string.comments_sent_fill_username_ru);
    }

    public static String getFillCommentText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_sent_fill_comment_aze)
                : context.getString(R.string.comments_sent_fill_comment_ru);
    }

    /**
     * The loading, success and fail texts cover the stages of posting a comment to the address
     * returned by getCommentsPostUrl; each is resolved when requested, not when the post starts.
     */
    public static String getCommentsLoadingText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_sent_loading_aze)
                : context.getString(R.string.comments_sent_loading_ru);
    }

    public static String getCommentsSuccessText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_sent_success_aze)
                : context.getString(R.string.comments_sent_success_ru);
    }

    public static String getCommentsFailText(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_sent_fail_aze)
                : context.getString(R.string.comments_sent_fail_ru);
    }

    /**
     * The author and text hints are fetched at the time of the call, so an input field keeps the
     * language it was given until it is set again.
     */
    public static String getAuthorHint(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_author_hint_aze)
                : context.getString(R.string.comments_author_hint_ru);
    }

    public static String getTextHint(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_text_hint_aze)
                : context.getString(R.string.comments_text_hint_ru);
    }

    /**
     * Returns the reply label for a comment row in the current language; a list that caches this
     * string keeps the old language after setAzeri until it fetches the label again.
     */
    public static String getReplyLabel(Context context) {
        boolean isAzeri = isAzeri(context);
        return isAzeri
                ? context.getString(R.string.comments_row_reply_aze)
                : context.getString(R.string.comments_row_reply_ru);
    }

}
