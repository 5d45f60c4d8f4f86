package com.cydelia.mybusinessapp.Utils;

import com.cydelia.mybusinessapp.R;

/**
 *
 * General Parameters & Configuration (URLs, drawables, text variables ...)
 *
 *
 */
public class Const {

    ////////////////////////////////////// Configuration

    /* URL's */
    public static final String WEBSITE_LINK = "http://sample-studio.example/";


    /* General */
    public static String COPYRIGHT = "© Sample Studio 2017";
    /**
     * Drawable resource id, not an image; it resolves through the generated R class at build time.
     */
    public static int logo_Splash = R.drawable.ic_splash_logo;


    /* Notifications */
    private static String BASE_URL = WEBSITE_LINK;
    private static String HTML_CONTENT = "file:///android_asset/html/index.html";
    /**
     * Points at the page bundled in the APK's assets, not at the website, and must stay below
     * HTML_CONTENT since static fields initialize in textual order.
     */
    public static String URL_TO_LOAD =  HTML_CONTENT ;
    /**
     * WEBSITE_LINK ends with a slash, so the path is appended without one; BASE_URL must be
     * declared above this line or the forward reference fails to compile.
     */
    public static String NOTIFICATION_URL = BASE_URL + "app/one-signal-api.php" ;




    /* About Us */
    public static  int About_As_Logo = R.drawable.ic_about_us_logo;
    public static String COMPANY_NAME = "Sample studio";
    /**
     * The embedded \n characters split the text into three paragraphs.
     */
    public static String ABOUT_CONTENT = "Sample Studio is a web and mobile application development company.Our offshore web development, Mobile development (iOS, Android and HTML5 applications), Business Intelligence and SEO go beyond just basic UI design and UX.\n We blend creativity and technical expertise with sound business strategy in order to deliver a full spectrum of turnkey solutions to meet your requirements.\n We harness the power of our individual talents and build on recognized Internet Standards to help clients to communicate and market themselves much more effectively.";

    /* Contact Us */
    public static String Contact_Us_Title1 = "Phone:" ;
    public static String Contact_Us_Content1 = "(+000) 55 55 55 55" ;
    public static int Contact_Us_Icon1 = R.drawable.ic_phone ;

    public static String Contact_Us_Title2 = "E-mail:" ;
    public static String Contact_Us_Content2 = "contact@sample-studio.example" ;
    public static int Contact_Us_Icon2 = R.drawable.ic_email ;

    public static String Contact_Us_Title3 = "Address:" ;
    public static String Contact_Us_Content3 = "1 Example Park" ;
    public static int Contact_Us_Icon3 = R.drawable.ic_adress ;

    public static String Contact_Us_Title4 = "Facebook:" ;
    public static String Contact_Us_Content4 = "Sample Studio" ;
    public static int Contact_Us_Icon4 = R.drawable.ic_facebook ;

    public static String Contact_Us_Title5 = "Instagram:" ;
    public static String Contact_Us_Content5 = "Sample Studio" ;
    public static int Contact_Us_Icon5 = R.drawable.ic_instagram ;

    /**
     * Unlike entries 1 to 5, this sixth entry has no icon field.
     */
    public static String Contact_Us_Title6 = "Contact Us & let's Collaborate!" ;
    public static String Contact_Us_Content6 = "« We don’t end here. Our list of web & app Design and Developments solutions is broad and extensive. To meet your customised web & app development needs, Contact Us. Our representative will get back to you shortly. »";


    /* Navigation Drawer */
    /*Header*/
    public static int logo_drawer = R.drawable.ic_header_logo;
    public static int Header_drawer = R.drawable.header;
    //Menu Items

    public static String Item1 = "Home";
    /**
     * Menu labels and icons pair by number, Item1 with Icon1 through Item5 with Icon5.
     */
    public static int Icon1 = R.drawable.ic_menu_home;

    public static String Item2 = "Notifications";
    public static int Icon2 = R.drawable.ic_menu_notification;

    public static String Item3 = "About Us";
    public static int Icon3 = R.drawable.ic_menu_about_us;

    public static String Item4 = "Contact Us";
    public static int Icon4 = R.drawable.ic_menu_contact_us;

    public static String Item5 = "Share Application";
    public static int Icon5 = R.drawable.ic_menu_share;



}
