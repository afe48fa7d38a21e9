/*
 * Holds shared enums: three app layouts named by their screens, and one fixed topic whose display
 * text is kept in value.
 */
package com.valvara.base.util;

public interface Constants {
    enum TypeOfApp {
        APP_WITH_TOPIC_SCREEN, APP_WITH_MAIN_SCREEN, APP_WITH_MAIN_AND_TOPIC_SCREEN
    }

    enum NonPlistTopicNames {
        Practice("Practice");

        public final String value;

        NonPlistTopicNames(String value) {
            this.value = value;
        }
    }
}
