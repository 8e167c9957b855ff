package com.tallavik.android.core;

/**
 * Profile language. Each constant carries the code the account server uses for it (the codes
 * UserDataV7 matches when it reads the Language element); Undefined has none.
 */
public enum Language {
    Undefined(null),
    German("de"),
    English("en"),
    Spanish("es"),
    French("fr"),
    FrenchCanadian("fr-CA"),
    Japanese("ja"),
    Korean("kr"),
    Portuguese("pt-BR"),
    Russian("ru"),
    ChineseSimplified("zh-CN"),
    ChineseTraditional("zh-TW");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
