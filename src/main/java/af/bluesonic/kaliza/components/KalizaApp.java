/*
 * Keeps the app's display language, turns dates from three calendars into localized text, and
 * refreshes the home-screen clock widgets and the ongoing date notification. One int, langInt,
 * read from the "lang" preference, picks row 0, 1 or 2 of every text table. Row 2 also keeps ASCII
 * digits and adds English ordinal suffixes. onCreate loads preferences, caches the notification
 * manager and large icon, and starts UpdaterService. Every later preference change runs update(),
 * which rebuilds each clock widget and posts or cancels the notification. Occasions are parsed
 * once from a raw XML resource and matched against a solar date converted to lunar and Gregorian,
 * using calendar type codes 1 solar, 2 lunar and 3 Gregorian.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.entities.CalType;
import af.bluesonic.kaliza.entities.Occasion;
import af.bluesonic.kaliza.utils.IterableNodeList;
import af.bluesonic.kaliza.utils.Range;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import calendar.AbstractDate;
import calendar.DateConverter;
import calendar.DayOutOfRangeException;
import calendar.MiladiDate;
import calendar.QamariDate;
import calendar.ShamsiDate;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Registered as its own preference listener in onCreate, so it stays in step with the "lang",
 * "is24" and "notifyEnabled" settings for as long as the process lives.
 */
public class KalizaApp extends Application implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Fixed id passed to both notify and cancel in update(), so each refresh replaces the single
     * date notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 202;

    /**
     * Occasion id whose text getOccasionText swaps for the short Eid al-Fitr name, and whose
     * holiday label becomes the three-day one; it matches index 24 of OCCASION_TEXTS, the first
     * day of that Eid.
     */
    private static final int EID_FITR_ID = 24;
    /**
     * Occasion id treated the same way for Eid al-Adha; it matches index 28 of OCCASION_TEXTS, the
     * first day of that Eid.
     */
    private static final int EID_ADHA_ID = 28;
    /**
     * Preference key holding the language index as a string; it is parsed with Integer.parseInt,
     * so it must hold "0", "1" or "2" for every table lookup to stay in range.
     */
    private static final String LANG_KEY = "lang";

    private static final String[] CANCEL_TEXTS = {"لغو", "لغو", "Cancel"};
    /**
     * Column order is lunar, solar, Gregorian, which differs from the type codes 1 solar, 2 lunar,
     * 3 Gregorian used for occasions.
     */
    private static final String[][] CALENDAR_TYPE_TEXTS = {
            {"هجری قمری", "هجری شمسی", "میلادی"},
            {"قمری هجری", "لمريز هجری", "زيږديز"},
            {"Lunar Hijri", "Solar Hijri", "Gregorian"}
    };
    /**
     * Rows are languages and columns are occasion ids taken straight from the XML "id" attribute.
     * Index 0 is an empty placeholder, so ids start at 1 and must stay below the row length.
     */
    private static final String[][] OCCASION_TEXTS = {
            {"",
                    "جشن نوروز",
                    "روز دهقان",
                    "روز مطبوعات",
                    "روز کودتای کمونیستی(۱۳۵۷)",
                    "پیروزی جهاد مقدس افغانستان(۱۳۷۱)",
                    "روز مادر",
                    "روز استرداد استقلال افغانستان",
                    "روز همبستگی با برادران پشتون و بلوچ",
                    "روز شهادت قهرمان ملی کشور احمدشاه مسعود و هفته شهدا",
                    "روز هنر",
                    "هفته مخصوص سره میاشت",
                    "روز وحدت ملی و شهادت نمایندگان مردم افغانستان",
                    "روز تجاوز قشون سرخ بر حریم افغانستان",
                    "هفته ملی تجلیل از قانون اساسی",
                    "روز متقاعدین",
                    "روز شکست و خروج ارتش اتحاد جماهیر شوروی سوسیالیستی سابق از افغانستان",
                    "روز تکبیر و قیام مردم کابل در برابر تسلط قشون سرخ",
                    "روز حفاظت از میراث های فرهنگی کشور",
                    "قیام مردم هرات در برابر حکومت خلقی و پرچمی",
                    "روز عاشورا",
                    "مولود شريف",
                    "روز اول رمضان",
                    "روز گرامیداشت از نزول قرآن عظیم الشان",
                    "روز اول عيد سعید فطر",
                    "روز دوم عید سعید فطر",
                    "روز سوم عید سعید فطر",
                    "روز عرفه",
                    "روز اول عيد سعید اضحي",
                    "روز دوم عيد سعید اضحي",
                    "روز سوم عید سعید اضحی",
                    "روز جهاني زن",
                    "روز بین المللی کارگر",
                    "روز قلم",
                    "روز جهانی تیلی کمونیکیشن",
                    "روز بین المللی موزیم ها",
                    "روز بین المللی طفل",
                    "روز جهانی محیط زیست",
                    "روز جهانی المپیک",
                    "روز جهانی مبارزه علیه مواد مخدر",
                    "هفته تغذیه از شیر مادر",
                    "روز بین المللی سواد",
                    "روز جهانی صلح",
                    "روز بین المللی توریزم",
                    "روز جهانی معلم",
                    "روز جهانی پست",
                    "روز جهانی غذا",
                    "روز جهانی ملل متحد",
                    "روز جهانی محصلان",
                    "روز بین المللی رفع خشونت علیه زنان",
                    "روز بین المللی معلولین",
                    "روز جهانی سینما"},
            {"",
                    "کال لومړۍ ورځ",
                    "د بزګر ورځ",
                    "د مطبوعاتو ورځ",
                    "د ۱۳۵۷\ufbac ل کال د کمونیستي کودتا ورځ",
                    "د ۱۳۷۱\ufbac ل کال دافغانستان د سپیڅلي جهاد د بریالیتوب ورځ",
                    "د مور ورځ",
                    "د هيواد د خپلواکۍ د بيرته لاسته راوړلو ورځ",
                    "د پښتنو او بلوڅو وروڼو ترمينځ د یوالي ورځ",
                    "د ملی اتل احمد شاه مسعود د شهادت ورځ او د شهیدانو اونۍ",
                    "د هنر ورځ",
                    "د سرې میاشتې ځانګړې اونۍ",
                    "د ملی یوالی او د خلکو د استازو د شهادت ورځ",
                    "پر افغاستان د سره پوځ د تيري ورځ",
                    "د اساسی قانون د نمانځنې اوونۍ",
                    "دمتقاعدینو ورځ",
                    "په افغانستان کې د پخواني شوروي اتحاد د ماتې خوړلو او ايستلو ورځ",
                    "د سره ښکيلاک پر وړاندې د کابل د خلکو د پاڅون (تکبير) ورځ",
                    "د هیواد له کلتوري میراثونو څخه د ساتنې ورځ",
                    "د خلق او پرچم د حکومت پر وړاندې د هرات د خلکو پاڅون",
                    "د عاشورا ورځ",
                    "د سرور کاینات محمد مصطفی (ص) د زوکړې ورځ",
                    "د روژی مبارکې میاشتې لومړی ورځ",
                    "د قرآن کريم د نزول مبارکه ورځې",
                    "د کوچني اختر لومړۍ ورځ",
                    "د کوچني اختر دويمه ورځ",
                    "د کوچني اختر دريمه ورځ",
                    "د عرفې ورځ",
                    "د لوی اختر لومړۍ ورځ",
                    "د لوی اختر دويمه ورځ",
                    "د لوی اختر دريمه ورځ",
                    "د ښځې نړیواله ورځ",
                    "د کارګر نړیواله ورځ",
                    "د قلم ورځ",
                    "د مخابراتو نړیواله ورځ",
                    "د موزیمونو نړیواله ورځ",
                    "د ماشوم نړیواله ورځ",
                    "د چاپیریال ساتنې نړیواله ورځ",
                    "د المپيک نړيواله ورځ",
                    "د مخدره توکو پروړاندې د مبارزې نړيواله ورځ",
                    "د مور له شیدو څخه د تغذیې اونۍ",
                    "د زده کړې نړیواله ورځ",
                    "د سولې نړایواله ورځ",
                    "د ګرځندوی نړيواله ورځ",
                    "د ښوونکي نړيواله ورځ",
                    "د پسټ نړیواله ورځ",
                    "د خوراک نړيواله ورځ",
                    "د ملګرو ملتونو نړیواله ورځ",
                    "د محصلينو نړیواله ورځ",
                    "د ښځو پر وړاندې د تاوتریخوالي د له منځه وړلو نړیواله ورځ",
                    "د معلولینو نړیواله ورځ",
                    "د سینما نړیواله ورځ"},
            {"",
                    "Afghan New Year Day",
                    "Farmer’s Day",
                    "Press Day",
                    "Communist Coup Day in Afghanistan",
                    "Afghan Holy War (Jihad) victory Day",
                    "Mother’s Day",
                    "Afghan Independence Day",
                    "Pashtun and Baloch Solidarity Day",
                    "Honoring the martyring of the National Hero - Ahmad Shah Masood and Martyrs’ Week",
                    "Day of Art",
                    "Red Crescent Special Week",
                    "National Unity and Afghan MPs martyring Day",
                    "Soviet Invasion of Afghanistan ",
                    "National Week in honoring of Constitution",
                    "Retirees Day",
                    "Day of Defeat and withdrawal of the former Soviet Union from Afghanistan",
                    "Kabul uprising against the dominance of Red Army (Takbeer) Day",
                    "National Day for the protection of cultural heritage ",
                    "Herat uprising against Khalq and Parcham Rule",
                    "Day of Ashura",
                    "Birth day of Islamic Prophet Muhammad S.A.W",
                    "The 1st day of Ramadan ",
                    "Lailatul-Qadr: Night of the Holy Quran Revelation ",
                    "Eid-ul-Fitr 1st day",
                    "Eid-ul-Fitr 2nd day",
                    "Eid-ul-Fitr 3rd day",
                    "Days of Araf",
                    "Eid-ul-Adha 1st day",
                    "Eid-ul-Adha 2nd day",
                    "Eid-ul-Adha 3rd day",
                    "International Women’s Day",
                    "International Workers Day",
                    "Pen Day",
                    "World Telecommunication Day",
                    "International Museum Day",
                    "International Children’s Day",
                    "World Environment Day",
                    "International Olympic Day",
                    "International Day against Drug Abuse and Illicit Trafficking",
                    "World Breastfeeding Week",
                    "International Literacy Day",
                    "World Peace Day",
                    "World Tourism Day",
                    "World Teachers’ Day",
                    "World Post Day",
                    "World Food Day",
                    "United Nations Day",
                    "International Students’ Day",
                    "International Day for the Elimination of Violence against Women",
                    "International Day of Persons with Disabilities",
                    "World Cinema Day"}
    };
    /**
     * Icons for the day of the month, used as the notification's small icon. Row 0 serves
     * languages 0 and 1 and row 1 serves language 2. Index 0 is 0, so a day number indexes its
     * icon directly.
     */
    public static final int[][] DAYS_ICONS = {
            {
                    0,
                    R.drawable.day1,
                    R.drawable.day2,
                    R.drawable.day3,
                    R.drawable.day4,
                    R.drawable.day5,
                    R.drawable.day6,
                    R.drawable.day7,
                    R.drawable.day8,
                    R.drawable.day9,
                    R.drawable.day10,
                    R.drawable.day11,
                    R.drawable.day12,
                    R.drawable.day13,
                    R.drawable.day14,
                    R.drawable.day15,
                    R.drawable.day16,
                    R.drawable.day17,
                    R.drawable.day18,
                    R.drawable.day19,
                    R.drawable.day20,
                    R.drawable.day21,
                    R.drawable.day22,
                    R.drawable.day23,
                    R.drawable.day24,
                    R.drawable.day25,
                    R.drawable.day26,
                    R.drawable.day27,
                    R.drawable.day28,
                    R.drawable.day29,
                    R.drawable.day30,
                    R.drawable.day31
            },
            {
                    0,
                    R.drawable._day1,
                    R.drawable._day2,
                    R.drawable._day3,
                    R.drawable._day4,
                    R.drawable._day5,
                    R.drawable._day6,
                    R.drawable._day7,
                    R.drawable._day8,
                    R.drawable._day9,
                    R.drawable._day10,
                    R.drawable._day11,
                    R.drawable._day12,
                    R.drawable._day13,
                    R.drawable._day14,
                    R.drawable._day15,
                    R.drawable._day16,
                    R.drawable._day17,
                    R.drawable._day18,
                    R.drawable._day19,
                    R.drawable._day20,
                    R.drawable._day21,
                    R.drawable._day22,
                    R.drawable._day23,
                    R.drawable._day24,
                    R.drawable._day25,
                    R.drawable._day26,
                    R.drawable._day27,
                    R.drawable._day28,
                    R.drawable._day29,
                    R.drawable._day30,
                    R.drawable._day31
            }
    };

    /**
     * Parallel to SEASON_COLORS: both list spring, summer, fall, winter in the same order, so one
     * index picks a matching image and color.
     */
    public static final int SEASON_IDS[] = {
            R.drawable.spring,
            R.drawable.summer,
            R.drawable.fall,
            R.drawable.winter
    };

    public static final int SEASON_COLORS[] = {
            R.color.colorSpring,
            R.color.colorSummer,
            R.color.colorFall,
            R.color.colorWinter
    };

    /**
     * MessageFormat pattern whose {0} receives a solar month name from getMonthPerspectiveText.
     */
    private static final String[] MONTH_PERSPECTIVE_TEXTS = {
            " {0} در یک نگاه",
            "{0} په يو ليد کې",
            "{0} at a glance"
    };
    private static final String[] HOLIDAY_TEXTS = {
            "رخصتی",
            "رخصتی",
            "Holiday"
    };
    private static final String[] EID_HOLIDAY_TEXTS = {
            "سه روز رخصتی",
            "درې ورځې رخصتي",
            "3-Days off"
    };
    private static final String[] EID_FITR_TEXTS = {
            "عید سعید فطر",
            "کوچنی اختر",
            "Eid al-Fitr"
    };
    private static final String[] EID_ADHA_TEXTS = {
            "عید سعید اضحی",
            "لوی اختر",
            "Eid al-Adha"
    };
    /**
     * Label text only; it holds no address.
     */
    private static final String[] QUERY_TEXTS = {
            "برای معلومات بیشتر به آدرس الکترونيکی ذیل پیام بفرستيد",
            "له لا زیاتو معلوماتو لپاره موږ سره په لانديني بريښنا ليک باندي په اړيکه کې شی",
            "For any query, Please email us at"
    };

    private static final String[] KALIZA_TITLES = {
            "جنتری افغانی نورتویند",
            "د نورتویند افغانۍ جنتري",
            "NORTHWIND Afghan Calendar"
    };

    private static final String[] KALIZA_BODIES = {
            "طرح و ساخت توسط نورتویند",
            "ترتيبونکی او چمتو کوونکی نورتویند ",
            "Designed and Developed by NORTHWIND"
    };
    private static final String[] COPY_TEXTS = {
            "2016© حق نشر محفوظ است.",
            "2016© د خپرونې  حق خوندي دی.",
            "©2016, All Rights Reserved."
    };

    /**
     * Rows 0 and 1 start at Saturday, while the English row runs from Friday down to Saturday, so
     * a given index names a different day in the English row.
     */
    private final String WEEK_DAY_TEXTS[][] = {
            {
                    "شنبه",
                    "یکشنبه",
                    "دوشنبه",
                    "سه شنبه",
                    "چهارشنبه",
                    "پنجشنبه",
                    "جمعه"
            },
            {
                    "شنبه",
                    "یکشنبه",
                    "دوشنبه",
                    "سه شنبه",
                    "چهارشنبه",
                    "پنجشنبه",
                    "جمعه"
            },
            {
                    "Friday",
                    "Thursday",
                    "Wednesday",
                    "Tuesday",
                    "Monday",
                    "Sunday",
                    "Saturday"
            }
    };
    /**
     * One- or two-letter weekday labels that share WEEK_DAY_TEXTS' index order row for row,
     * including the reversed English row.
     */
    private final String CHAR_WEEK_DAY_TEXTS[][] = {
            {
                    "ش",
                    "ی",
                    "د",
                    "س",
                    "چ",
                    "پ",
                    "ج"
            },
            {
                    "ش",
                    "ی",
                    "د",
                    "س",
                    "چ",
                    "پ",
                    "ج"
            },
            {
                    "Fr",
                    "Th",
                    "We",
                    "Tu",
                    "Mo",
                    "Su",
                    "Sa"
            }
    };

    private String[] LANG_SELECT_TITLE = {"انتخاب لسان", "دژبې ټاکنه", "Language preference"};
    private String[] LANG_SELECT_SUMMARY = {"لسان مورد نظر خود را انتخاب نمایید", "خپل د خوښې وړ ژبه و ټاکی", "Select preferred language"};
    private String[] LANG_SELECT_DIALOG = {"انتخاب لسان", "دژبې ټاکنه", "Language preference"};
    private String[] NOTIFY_ENABLED_TITLE = {"فعال سازی اطلاعیه", "د خبرتیا فعالیدل", "Enable notification"};
    private String[] NOTIFY_ENABLED_SUMMARY = {"نمایش تاریخ در قسمت اطلاعیه", "د نيټې خبرتیا ښودنه", "Display date in notification bar"};
    private String[] IS_24_TITLE = {"۲۴ ساعته", "۲۴ ساعته", "24 Hour clock"};
    private String[] IS_24_SUMMARY = {"نمایش ساعت به صورت ۲۴ ساعته", "۲۴ساعته ګړۍ ښودل", "Use 24-hour format"};
    /**
     * AM and PM markers per language, returned by getAMPM only in 12-hour mode.
     */
    private String[] am = {"ق.ظ.", "م.غ.", "AM"};
    private String[] pm = {"ب.ظ.", "و.غ.", "PM"};

    /**
     * Solar month names indexed from 0, so callers pass the 1-based month minus one.
     */
    private String[][] shamsiMonths = {
            {
                    "حمل",
                    "ثور",
                    "جوزا",
                    "سرطان",
                    "اسد",
                    "سنبله",
                    "میزان",
                    "عقرب",
                    "قوس",
                    "جدی",
                    "دلو",
                    "حوت"
            },
            {
                    "وری",
                    "غویی",
                    "غبرګولی",
                    "چنګاښ",
                    "زمری",
                    "وږی",
                    "تله",
                    "لړم",
                    "ليندۍ",
                    "مرغومی",
                    "سلواغه",
                    "کب "
            },
            {
                    "Hamal",
                    "Saur",
                    "Jawza",
                    "Saratan",
                    "Asad",
                    "Sunbula",
                    "Mizan",
                    "Aqrab",
                    "Qaws",
                    "Jadi",
                    "Dalwa",
                    "Hut"
            }
    };
    /**
     * Second set of solar month names, used in the notification line and in occasion headers. The
     * middle row carries a possessive prefix that reads before a day number. It is also indexed
     * from 0.
     */
    private String[][] shamsiMonths2 = {
            {
                    "حمل",
                    "ثور",
                    "جوزا",
                    "سرطان",
                    "اسد",
                    "سنبله",
                    "میزان",
                    "عقرب",
                    "قوس",
                    "جدی",
                    "دلو",
                    "حوت"
            },
            {
                    " د وري",
                    "د غويي",
                    "د غبرګولي",
                    "د چنګاښ",
                    "د زمري",
                    "د وږي",
                    "د تلې",
                    "د لړم",
                    "د ليندی",
                    "د مرغومې",
                    "د سلواغې",
                    "د کب "
            },
            {
                    "Hamal",
                    "Saur",
                    "Jawza",
                    "Saratan",
                    "Asad",
                    "Sunbula",
                    "Mizan",
                    "Aqrab",
                    "Qaws",
                    "Jadi",
                    "Dalwa",
                    "Hut"
            }
    };

    /**
     * Lunar month names with an empty entry at index 0, so the 1-based month number from a lunar
     * date indexes them without adjustment.
     */
    private final String qamariMonths[][] = {
            {
                    "",
                    "محرم",
                    "صفر",
                    "ربيع الأول",
                    "ربيع الثاني",
                    "جمادى الأولى",
                    "جمادى الثاني",
                    "رجب",
                    "شعبان",
                    "رمضان",
                    "شوال",
                    "ذو القعده",
                    "ذو الحجه"
            },
            {
                    "",
                    "محرم",
                    "صفر",
                    "ربيع الأول",
                    "ربيع الثاني",
                    "جمادى الأولى",
                    "جمادى الثاني",
                    "رجب",
                    "شعبان",
                    "رمضان",
                    "شوال",
                    "ذو القعده",
                    "ذو الحجه"
            },
            {
                    "",
                    "Muharram",
                    "Safar",
                    "Rabi al-Awwal",
                    "Rabi al-thani",
                    "Jumada al-Ula",
                    "Jumada al-akhirah",
                    "Rajab",
                    "Shaban",
                    "Ramadan",
                    "Shawwal",
                    "Dhu al-Qadah",
                    "Dhu al-Hijjah"
            }
    };

    /**
     * Gregorian month names with an empty entry at index 0, indexed by the 1-based month directly.
     */
    public final String miladiMonths[][] = {
            {
                    "",
                    "جنوری",
                    "فبروری",
                    "مارچ",
                    "اپریل",
                    "می",
                    "جون",
                    "جولای",
                    "اگست",
                    "سپتمبر",
                    "اکتوبر",
                    "نومبر",
                    "دسمبر"
            },
            {
                    "",
                    "جنوري",
                    "فبروري",
                    "مارچ",
                    "اپرېل ",
                    "مې",
                    "جون",
                    "جولای",
                    "اګست",
                    "سپټمبر",
                    "اکټوبر",
                    "نوامبر",
                    "ډسمبر"
            },
            {
                    "",
                    "January",
                    "February",
                    "March",
                    "April",
                    "May",
                    "June",
                    "July",
                    "August",
                    "September",
                    "October",
                    "November",
                    "December"
            }
    };
    /**
     * Weekday names for the widget and notification, starting at Saturday in every row. update()
     * reaches them through getDayOfWeek() % 7.
     */
    public final String weekDayNamesForWidget[][] = {
            {
                    "شنبه",
                    "یکشنبه",
                    "دوشنبه",
                    "سه شنبه",
                    "چهارشنبه",
                    "پنجشنبه",
                    "جمعه"
            },
            {
                    "شنبه",
                    "یکشنبه",
                    "دوشنبه",
                    "سه شنبه",
                    "چهارشنبه",
                    "پنجشنبه",
                    "جمعه"
            },
            {
                    "Saturday",
                    "Sunday",
                    "Monday",
                    "Tuesday",
                    "Wednesday",
                    "Thursday",
                    "Friday"
            }
    };

    private String[] TODAY_TEXTS = {"امروز", "نن ورځ", "Today"};
    public String[] THIS_YEAR = {"امسال", "سږ کال", "This year"};
    public String[] APP_TITLE = {"کلیزه", "کلیزه", "Kaliza"};
    private String[] YEAR_TEXTS = {"سالنامه", "کليزه", "Year view"};
    private String[] SETTING_TEXTS = {"تنظیمات", "تنظیمات", "Settings"};
    private String[] ABOUT_TEXTS = {"درباره ما", "زموږ په اړه", "About us"};
    private String[] DATE_CONV_TEXTS = {"مبدل تاریخ", "د نيټې بدلول", "Date Converter"};
    /**
     * Eastern Arabic-Indic digits indexed by digit value, used by formatNumber for languages 0 and
     * 1.
     */
    private final char AFGHAN_DIGITS[] = {
            '۰',
            '۱',
            '۲',
            '۳',
            '۴',
            '۵',
            '۶',
            '۷',
            '۸',
            '۹'
    };
    /**
     * A bare "{0}" pattern, so getSingleOccasionName returns the occasion text as it is.
     */
    private final String SHAMSI_OCC = "{0}";
    /**
     * Day, month, year, in that order for every language, filled by the *Info methods with strings
     * that are already formatted.
     */
    private String TEMPLATES[] = {"{0} {1} {2}", "{0} {1} {2}", "{0} {1} {2}"};
    /**
     * Arguments are {0} weekday, {1} day, {2} month, {3} year. Row 0 puts the day before the
     * month; rows 1 and 2 put the month first, as in "Saturday, Hamal 5, " followed by the year.
     */
    private String NOTIFICATION_TEMPLATES[] = {"{0}، {1} {2} {3}", "{0}، {2} {1}، {3}", "{0}, {2} {1}, {3}"};
    /**
     * Row 0 reads day then month; rows 1 and 2 read month then day, for example "Hamal 21st" in
     * English.
     */
    private final String DAY_MONTH[] = {"{0} {1}", "{1} {0}", "{1} {0}"};

    /**
     * The hour is not zero-padded in 12-hour mode, so 1:05 stays "1:05"; the 24-hour pattern pads
     * both fields, giving "01:05".
     */
    private String temp12 = "%d:%02d";
    private String temp24 = "%02d:%02d";

    /**
     * Index 0, 1 or 2 into every text table; 2 is the English row. It is written only in onCreate
     * and onSharedPreferenceChanged.
     */
    public int langInt;

    /**
     * Lazy cache filled by getOccasions. Once it is non-null it is never rebuilt, even if parsing
     * stopped partway.
     */
    List<Occasion> occasions;
    /**
     * Font loaded once from assets on the first prepareTextView call, then reused for every view.
     */
    private Typeface typeface;
    /**
     * Decoded once in onCreate and reused for every notification that update() posts.
     */
    private Bitmap largeIcon;

    SharedPreferences prefs;
    /**
     * Set in onCreate, and update() relies on it, so update must not run before onCreate.
     */
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        // The base class must run before getSystemService and the resource lookups below.
        super.onCreate();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before langInt is read, so any later change to the language, clock or
        // notification settings reaches onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Defaults to "0" when the key is absent; a non-numeric stored value would throw
        // NumberFormatException here.
        langInt = Integer.parseInt(prefs.getString(LANG_KEY, "0"));

        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon2);
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // The updater service is started on every process start.
        startService(new Intent(this, UpdaterService.class));
    }

    /**
     * Runs for any changed key, not only the language.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // The language is re-read before update(), so the rebuilt widget and notification already
        // use the new row.
        if (key.equals(LANG_KEY)) {
            langInt = Integer.parseInt(prefs.getString(key, "0"));
        }
        // Runs for every key, so switching the 24-hour or notification setting redraws the widget
        // and posts or cancels the notification at once.
        update();
    }

    /**
     * Goes through the string form, so negative numbers keep their minus sign and only the digits
     * change.
     */
    public String formatNumber(int number) {
        return formatNumber(Integer.toString(number));
    }

    /**
     * For languages 0 and 1 each digit is swapped for its Afghan glyph and other characters are
     * copied. For example "12:05" becomes "۱۲:۰۵". Language 2 returns the input unchanged.
     */
    public String formatNumber(String number) {
        if (langInt != 2) {
            StringBuilder sb = new StringBuilder();
            for (char i : number.toCharArray()) {
                // Integer.parseInt accepts any Unicode decimal digit, so a digit that is already
                // non-ASCII maps to the Afghan glyph of the same value.
                if (Character.isDigit(i))
                    sb.append(AFGHAN_DIGITS[Integer.parseInt(i + "")]);
                else
                    sb.append(i);
            }
            number = sb.toString();
        }
        return number;
    }

    public String qamariInfo(MiladiDate miladi) {
        // Uses DateConverter's own arithmetic; qamariInfo2 reaches the same kind of result through
        // Joda-Time instead.
        QamariDate qamari = DateConverter.miladiToQamari(miladi);
        // The numbers go in as strings, so MessageFormat applies no locale grouping, and a year
        // never appears with a thousands separator.
        return MessageFormat.format(TEMPLATES[langInt],
                formatNumber(qamari.getDayOfMonth()),
                getQamariMonth(qamari.getMonth()),
                formatNumber(qamari.getYear()));
    }

    public String qamariInfo2(MiladiDate miladi) {
        // Sets the Gregorian date on the current instant, then reads that instant back through
        // Joda's Islamic chronology with its default leap-year pattern. The time of day taken from
        // "now" does not affect the resulting day.
        DateTime temp = new DateTime(GregorianChronology.getInstance()).withDate(miladi.getYear(), miladi.getMonth(), miladi.getDayOfMonth()).withChronology(IslamicChronology.getInstance());
        QamariDate qamari = new QamariDate(temp.getYear(), temp.getMonthOfYear(), temp.getDayOfMonth());
        return MessageFormat.format(TEMPLATES[langInt],
                formatNumber(qamari.getDayOfMonth()),
                getQamariMonth(qamari.getMonth()),
                formatNumber(qamari.getYear()));
    }

    /**
     * The Gregorian month is 1-based and indexes miladiMonths directly, because that table has an
     * empty entry at index 0.
     */
    public String miladiInfo(MiladiDate miladi) {
        return MessageFormat.format(TEMPLATES[langInt],
                formatNumber(miladi.getDayOfMonth()),
                getMiladiMonth(miladi.getMonth()),
                formatNumber(miladi.getYear()));
    }

    /**
     * The solar month is 1-based but shamsiMonths is 0-based, hence the minus one below.
     */
    public String shamsiInfo(MiladiDate miladi) {
        ShamsiDate shamsi = DateConverter.miladiToShamsi(miladi);
        return MessageFormat.format(TEMPLATES[langInt],
                formatNumber(shamsi.getDayOfMonth()),
                getShamsiMonth(shamsi.getMonth() - 1),
                formatNumber(shamsi.getYear()));
    }

    /**
     * Builds one "today" line and one clock string, writes them into every clock widget, then
     * posts or cancels the notification. Each call reads the current time anew.
     */
    public void update() {

        Calendar calendar = Calendar.getInstance();
        MiladiDate miladiDate = new MiladiDate(calendar);
        ShamsiDate shamsi = DateConverter.miladiToShamsi(miladiDate);

        // Tapping a widget or the notification opens MonthActivity. FLAG_UPDATE_CURRENT with
        // request code 0 reuses one PendingIntent across refreshes.
        Intent intent = new Intent(this, MonthActivity.class);
        PendingIntent launchAppPendingIntent =
                PendingIntent.getActivity(this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // For example, with English on day 5 of the first solar month the text reads weekday, then
        // "Hamal 5", then the year, joined by commas.
        String today = MessageFormat.format(NOTIFICATION_TEMPLATES[langInt],
                getWeekDayNameForWidget(miladiDate.getDayOfWeek() % 7),
                formatNumber(shamsi.getDayOfMonth()),
                getShamsiMonth2(shamsi.getMonth() - 1),
                formatNumber(shamsi.getYear()));

        String clock = getFormattedClock(calendar);
        String am_pm = getAMPM(calendar);

        // getAppWidgetIds returns an empty array when no clock widget is placed, and the loop then
        // does nothing.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget_Clock.class));
        for (int widgetId : appWidgetIds) {
            // A fresh RemoteViews per widget, with all three text fields and the click target set
            // each time, so nothing left from an earlier update is relied on.
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_clock);
            views.setTextViewText(R.id.widget_clock, clock);
            views.setTextViewText(R.id.widget_date, today);
            views.setTextViewText(R.id.am_pm, am_pm);
            views.setOnClickPendingIntent(R.id.widget_layout, launchAppPendingIntent);
            appWidgetManager.updateAppWidget(widgetId, views);
        }

        // The notification is off unless the "notifyEnabled" preference is true.
        if (prefs.getBoolean("notifyEnabled", false)) {
            // Returns 0 when the day has no icon entry.
            int icon = getDayIconResource(shamsi.getDayOfMonth());
            // The notification is ongoing and high priority, and it reuses NOTIFICATION_ID, so the
            // same entry is replaced each day.
            notificationManager.notify(NOTIFICATION_ID,
                    new NotificationCompat.Builder(this)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setOngoing(true)
                            .setLargeIcon(largeIcon)
                            .setSmallIcon(icon)
                            .setContentIntent(launchAppPendingIntent)
                            .setContentTitle(today)
                            .build());
        } else {
            // Cancelling an id that was never posted has no effect, so this runs safely on every
            // refresh.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Takes the 1-based lunar month.
     */
    public String getQamariMonth(int num) {
        return qamariMonths[langInt][num];
    }

    /**
     * Takes the 1-based Gregorian month.
     */
    public String getMiladiMonth(int num) {
        return miladiMonths[langInt][num];
    }

    /**
     * Index 0 is Saturday.
     */
    public String getWeekDayNameForWidget(int num) {
        return weekDayNamesForWidget[langInt][num];
    }

    public String getCancelText() {
        return CANCEL_TEXTS[langInt];
    }

    /**
     * Takes the 0-based solar month, that is the month minus one.
     */
    public String getShamsiMonth(int num) {
        return shamsiMonths[langInt][num];
    }

    /**
     * Also 0-based; it uses the possessive-form table.
     */
    public String getShamsiMonth2(int num) {
        return shamsiMonths2[langInt][num];
    }

    /**
     * Picks row 0 for languages 0 and 1 and row 1 otherwise. A day outside 0..31 is caught and
     * gives 0; day 0 also gives 0 through the placeholder.
     */
    public int getDayIconResource(int day) {
        int lang = 1;
        int i = 0;
        try {
            if (langInt == 0 || langInt == 1) lang = 0;
            i = DAYS_ICONS[lang][day];
        } catch (IndexOutOfBoundsException e) {
        }
        return i;
    }

    /**
     * In 12-hour mode Calendar.HOUR yields 0..11 and midnight or noon is shown as 12. For example
     * 00:07 gives "12:07" and 13:05 gives "1:05"; in 24-hour mode they give "00:07" and "13:05".
     */
    public String getFormattedClock(Calendar calendar) {
        boolean is24 = prefs.getBoolean("is24", false);
        int hours;
        if (is24)
            hours = calendar.get(Calendar.HOUR_OF_DAY);
        else hours = calendar.get(Calendar.HOUR);

        if (!is24 && hours == 0) hours = 12;
        int minutes = calendar.get(Calendar.MINUTE);

        // Locale.ENGLISH forces ASCII digits out of String.format, so that formatNumber alone
        // decides the final script.
        return formatNumber(String.format(Locale.ENGLISH, is24 ? temp24 : temp12, hours, minutes));
    }

    /**
     * Returns an empty string in 24-hour mode, so the widget's AM/PM field shows nothing there.
     */
    public String getAMPM(Calendar calendar) {
        boolean is24 = prefs.getBoolean("is24", false);
        String am_pm = "";
        if (!is24) {
            switch (calendar.get(Calendar.AM_PM)) {
                case Calendar.AM:
                    am_pm = am[langInt];
                    break;
                case Calendar.PM:
                    am_pm = pm[langInt];
                    break;
            }
        }
        return am_pm;
    }

    public void prepareTextView(TextView textView) {

        // Loaded with the first view's assets and cached, so later calls skip the file read.
        if (typeface == null)
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/dalal2.ttf");
        // Only languages 0 and 1 get the bundled font; the tighter 0.8 line spacing below applies
        // to every language.
        if (langInt != 2)
            textView.setTypeface(typeface);
        textView.setLineSpacing(0.0f, 0.8f);
    }

    public String getLangSelectTitle() {
        return LANG_SELECT_TITLE[langInt];
    }

    public String getLangSelectDialog() {
        return LANG_SELECT_DIALOG[langInt];
    }

    public String getLangSelectSummary() {
        return LANG_SELECT_SUMMARY[langInt];
    }

    public String getIs24Summary() {
        return IS_24_SUMMARY[langInt];
    }

    public String getIs24Title() {
        return IS_24_TITLE[langInt];
    }

    public String getNotifyEnabledTitle() {
        return NOTIFY_ENABLED_TITLE[langInt];
    }

    public String getNotifyEnabledSummary() {
        return NOTIFY_ENABLED_SUMMARY[langInt];
    }

    /**
     * Returns the row array itself, not a copy, so a caller that writes to it changes the text
     * everywhere; the same holds for the two getters below.
     */
    public String[] getShamsiMonths() {
        return shamsiMonths[langInt];
    }

    public String[] getMiladiMonths() {
        return miladiMonths[langInt];
    }

    public String[] getQamariMonths() {
        return qamariMonths[langInt];
    }

    /**
     * Parses R.raw.occasions once and caches the list. If the parser fails, the error is logged
     * and the empty or partly filled list stays cached for the life of the process.
     */
    public List<Occasion> getOccasions() {
        if (occasions == null) {
            occasions = new ArrayList<>();
            try {
                DocumentBuilderFactory occasionBuildersFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder holidaysParser = occasionBuildersFactory.newDocumentBuilder();
                Document doc = holidaysParser.parse(getResources().openRawResource(R.raw.occasions));
                NodeList holidaysNodes = doc.getElementsByTagName("occasion");

                // Each occasion element must carry month, day, type, id, isOff and shown
                // attributes. A missing attribute or a non-numeric value throws an exception that
                // none of the catches below handle.
                for (Node node : new IterableNodeList(holidaysNodes)) {
                    NamedNodeMap attrs = node.getAttributes();
                    int month = Integer.parseInt(attrs.getNamedItem("month").getNodeValue());
                    int day = Integer.parseInt(attrs.getNamedItem("day").getNodeValue());
                    int type = Integer.parseInt(attrs.getNamedItem("type").getNodeValue());
                    int id = Integer.parseInt(attrs.getNamedItem("id").getNodeValue());
                    // Boolean.parseBoolean yields true only for "true", ignoring case; any other
                    // value means false.
                    boolean isOff = Boolean.parseBoolean(attrs.getNamedItem("isOff").getNodeValue());
                    boolean shown = Boolean.parseBoolean(attrs.getNamedItem("shown").getNodeValue());
                    // The type attribute maps through CalType.valueOf to the codes 1 solar, 2
                    // lunar, 3 Gregorian that the lookup methods compare against.
                    Occasion occ = new Occasion(id, day, month, CalType.valueOf(type), isOff, shown);
                    occasions.add(occ);
                }
            } catch (ParserConfigurationException e) {
                Log.e("Parser", e.getMessage());

            } catch (SAXException e) {
                Log.e("SAX", e.getMessage());
            } catch (IOException e) {
                Log.e("IO", e.getMessage());
            }
        }
        return occasions;
    }

    /**
     * Reports whether the day is a day off under any calendar, converting the solar date to lunar
     * and then Gregorian as it goes. Occasions marked not shown still count here.
     */
    public boolean isOff(ShamsiDate shamsi) {
        boolean isOff = false;
        AbstractDate date = shamsi;
        // Stops at the first calendar that marks the day off. Types are tried in the order solar,
        // lunar, Gregorian.
        for (int type = 1; !isOff && type <= 3; type++) {
            if (type == 2)
                date = DateConverter.shamsiToQamari(shamsi);
            else if (type == 3)
                date = DateConverter.shamsiToMiladi(shamsi);
            for (Occasion oc : getOccasions()) {
                // Only the first occasion in list order that matches for a calendar is examined;
                // break ends the scan even when that occasion is not a day off, so a later
                // same-day occasion of that type is never checked.
                if (oc.type.getType() == type && oc.month == date.getMonth() && oc.day == date.getDayOfMonth()) {
                    if (oc.isOff) isOff = true;
                    break;
                }
            }
        }
        return isOff;
    }

    /**
     * Type 1 takes the 1-based solar month minus one into the possessive table, type 2 takes the
     * lunar month directly, and every other value uses Gregorian names.
     */
    private String getDayMonth(AbstractDate date, int type) {
        int month = date.getMonth();
        String monthName;

        switch (type) {
            case 1:
                monthName = getShamsiMonth2(month - 1);
                break;
            case 2:
                monthName = getQamariMonth(month);
                break;
            default:
                monthName = getMiladiMonth(month);
                break;
        }

        // The day goes in with its language's digits and, for English, its suffix.
        return MessageFormat.format(DAY_MONTH[langInt], getDayPostFix(date.getDayOfMonth()), monthName);
    }

    private String getDayPostFix(int day) {
        switch (langInt) {
            case 2:
                // 11, 12 and 13 take "th" like the other teens
                int lastDigit = day % 100 / 10 == 1 ? 0 : day % 10;
                // Sets the suffix to "th" unless the adjusted last digit picks another, so 21
                // gives "21st", 22 "22nd", 3 "3rd" and 111 "111th".
                String postFix = "th";
                switch (lastDigit) {
                    case 1:
                        postFix = "st";
                        break;
                    case 2:
                        postFix = "nd";
                        break;
                    case 3:
                        postFix = "rd";
                }
                return formatNumber(day) + postFix;
            default:
                return formatNumber(day);
        }
    }


    /**
     * Looks up the full occasion text by id, with no Eid shortening, unlike getOccasionText.
     */
    public String getSingleOccasionName(int occasionId) {
        return MessageFormat.format(SHAMSI_OCC, OCCASION_TEXTS[langInt][occasionId]);
    }

    /**
     * Collects at most one shown occasion per calendar, so at most three. It returns null when
     * none match, so callers must check for null.
     */
    public OccasionWrapper isOffForMonth(ShamsiDate shamsi) {
        List<Occasion> occasions = new ArrayList<>();
        AbstractDate date = null;
        // lunar occasions first, then solar, then Gregorian
        int types[] = {2, 1, 3};
        OccasionWrapper occasionWrapper = null;

        for (int type : types) {
            switch (type) {
                case 1:
                    date = shamsi;
                    break;
                case 2:
                    date = DateConverter.shamsiToQamari(shamsi);
                    break;
                case 3:
                    date = DateConverter.shamsiToMiladi(shamsi);
                    break;
            }
            // As in isOff, only the first matching occasion per calendar is kept, in the list's
            // order; here those with shown false are skipped.
            for (Occasion oc : getOccasions()) {
                if (oc.type.getType() == type && oc.month == date.getMonth() && oc.day == date.getDayOfMonth() && oc.shown) {
                    occasions.add(oc);
                    break;
                }
            }
        }
        if (!occasions.isEmpty()) {
            // The date is cloned because getMonthOccasionWrappers keeps changing the same
            // ShamsiDate; without the copy every wrapper would end up holding the last day tried.
            occasionWrapper = new OccasionWrapper(occasions, shamsi.clone());
        }
        return occasionWrapper;
    }

    /**
     * Like isOffForMonth but it ignores the shown flag, and it returns an empty list, never null,
     * when nothing matches.
     */
    public List<Occasion> isOffForDay(ShamsiDate shamsi) {
        List<Occasion> occasions = new ArrayList<>();
        AbstractDate date = null;
        // Same order as isOffForMonth: lunar, then solar, then Gregorian.
        int types[] = {2, 1, 3};

        for (int type : types) {
            switch (type) {
                case 1:
                    date = shamsi;
                    break;
                case 2:
                    date = DateConverter.shamsiToQamari(shamsi);
                    break;
                case 3:
                    date = DateConverter.shamsiToMiladi(shamsi);
                    break;
            }
            for (Occasion oc : getOccasions()) {
                if (oc.type.getType() == type && oc.month == date.getMonth() && oc.day == date.getDayOfMonth()) {
                    occasions.add(oc);
                    break;
                }
            }
        }
        return occasions;
    }

    /**
     * Changes the caller's date in place by stepping its day of month, so the caller's object does
     * not keep its original day.
     */
    public List<OccasionWrapper> getMonthOccasionWrappers(ShamsiDate shamsiDate) {
        List<OccasionWrapper> occasionWrappers = new ArrayList<>();
        try {
            // The first setDayOfMonth call that throws DayOutOfRangeException ends the scan, and
            // the wrappers found so far are returned. This is how months shorter than 31 days stop
            // early.
            for (int i : new Range(1, 31)) {
                shamsiDate.setDayOfMonth(i);
                OccasionWrapper occasionWrapper = isOffForMonth(shamsiDate);
                if (occasionWrapper != null)
                    occasionWrappers.add(occasionWrapper);
            }
        } catch (DayOutOfRangeException e) {
        }
        return occasionWrappers;
    }

    /**
     * Ids 24 and 28 get the short Eid name, for example "Eid al-Fitr" instead of "Eid-ul-Fitr 1st
     * day"; every other id reads OCCASION_TEXTS.
     */
    public String getOccasionText(int occasionId) {
        return occasionId == EID_ADHA_ID ? EID_ADHA_TEXTS[langInt] : occasionId == EID_FITR_ID ? EID_FITR_TEXTS[langInt] : OCCASION_TEXTS[langInt][occasionId];
    }

    /**
     * The result begins with a bold day-and-month header, followed by one line per occasion in the
     * wrapper's lunar, solar, Gregorian order.
     */
    public List<CharSequence> getOccasionNamesForMonthView(OccasionWrapper occasionWrapper) {
        List<CharSequence> builders = new ArrayList<>();
        // Type 1 is used because the wrapper always holds a solar date.
        CharSequence temp = getDayMonth(occasionWrapper.shamsi, 1);
        SpannableString headerBuilder = new SpannableString(temp);
        headerBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, headerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builders.add(headerBuilder);
        for (Occasion occasion : occasionWrapper.occasions) {
            temp = getOccasionText(occasion.id);
            SpannableStringBuilder builder = new SpannableStringBuilder(temp);
            if (occasion.isOff) {
                // The two Eid ids get the three-day label and every other day off gets the plain
                // one. For example, in English id 24 becomes "Eid al-Fitr (3-Days off)".
                CharSequence holiday = String.format(" (%s)", occasion.id == EID_FITR_ID || occasion.id == EID_ADHA_ID ? getEidHolidayText() : getHolidayText());
                builder.append(holiday);
                // The span starts at the original text length, so only the appended label,
                // including its leading space, turns red.
                builder.setSpan(new ForegroundColorSpan(Color.RED), temp.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builders.add(builder);
        }
        return builders;
    }

    /**
     * Index order follows WEEK_DAY_TEXTS, which is reversed in the English row.
     */
    public String getWeekDayText(int day) {
        return WEEK_DAY_TEXTS[langInt][day];
    }

    public String getCharWeekdayText(int day) {
        return CHAR_WEEK_DAY_TEXTS[langInt][day];
    }

    public String getTodayText() {
        return TODAY_TEXTS[langInt];
    }

    public String getSettingText() {
        return SETTING_TEXTS[langInt];
    }

    public String getAboutText() {
        return ABOUT_TEXTS[langInt];
    }

    public String getDateConvText() {
        return DATE_CONV_TEXTS[langInt];
    }

    public String getYearText() {
        return YEAR_TEXTS[langInt];
    }

    public String[] getCalendarTypeText() {
        return CALENDAR_TYPE_TEXTS[langInt];
    }

    /**
     * Takes the 1-based solar month and subtracts one for the 0-based table; for example month 1
     * gives "Hamal at a glance" in English.
     */
    public String getMonthPerspectiveText(int shamsiMonth) {
        return MessageFormat.format(MONTH_PERSPECTIVE_TEXTS[langInt], getShamsiMonth(shamsiMonth - 1));
    }

    public String getHolidayText() {
        return HOLIDAY_TEXTS[langInt];
    }

    public String getEidHolidayText() {
        return EID_HOLIDAY_TEXTS[langInt];
    }

    public String getAppTitle() {
        return APP_TITLE[langInt];
    }

    public String getKalizaTitle() {
        return KALIZA_TITLES[langInt];
    }

    public String getKalizaBody() {
        return KALIZA_BODIES[langInt];
    }

    public String getCopyTexts() {
        return COPY_TEXTS[langInt];
    }

    public String getQueryText() {
        return QUERY_TEXTS[langInt];
    }

    /**
     * Pairs one day's occasions with a private copy of its solar date, as built by isOffForMonth
     * and read by getOccasionNamesForMonthView.
     */
    public static class OccasionWrapper {
        public List<Occasion> occasions;
        public ShamsiDate shamsi;

        public OccasionWrapper(List<Occasion> occasions, ShamsiDate shamsi) {
            this.occasions = occasions;
            this.shamsi = shamsi;
        }
    }
}
