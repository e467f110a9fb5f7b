/*
 * Plain mutable holder of three public strings, with no behavior or validation.
 */
package com.melvadex.innisfreeapp.api.data.model;

public class BaseModel {

    /**
     * Each field stays null until assigned, and nothing here parses them.
     */
    public String statusCode;
    public String messageCode;
    public String message;

}
