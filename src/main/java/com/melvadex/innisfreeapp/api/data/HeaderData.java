package com.melvadex.innisfreeapp.api.data;

/**
 * The server reports success as the string "0000", which is compared as text rather than as a
 * number.
 */
public class HeaderData {

    /**
     * 결과 코드
     */
    public class ResultCode {
        // 성공 코드
        public static final String SUCCESS = "0000";
    }
}
