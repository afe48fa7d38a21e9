/*
 * Fixed per-app settings that the shared screens read: a topic-list-only layout, the in-app
 * product id, the list selection colour as a #RRGGBB string, the mock test's topic name, and which
 * screen variants are switched on.
 */
package com.valvara.base.vo;

import com.valvara.base.util.Constants;

/**
 * This app's settings.
 */
public class ApplicationDetails {

    public static Constants.TypeOfApp getApplicationType() {
        return Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN;
    }

    public static String getInAppPurchaseProductID() {
        return "full_version";
    }

    public static String getListItemSelectorColor() {
        return "#FFCC80";
    }

    public static String getMockTestTopicName() {
        return "Mock Test";
    }

    public static boolean isStatusBarVisible() {
        return true;
    }

    public static boolean hasCustomQuestionScreen() {
        return false;
    }

    public static boolean hasTopicScreenWithDescription() {
        return true;
    }

    public static boolean hasTopicScreenWithDescriptionAndIcon() {
        return false;
    }
}
