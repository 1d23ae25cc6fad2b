package com.naver.plug.cafe.ui.profile.articles;

/** The article tabs of a profile. */
public class ProfileTab {
    public enum Type {
        /**
         * The API names are held apart from the constant names, so renaming a constant leaves the
         * request unchanged.
         */
        WRITE("WRITE"), COMMENT("COMMENT"), LIKE("LIKE");

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        /** The name the profile API takes for this tab. */
        public String getTypeName() {
            return typeName;
        }
    }
}
