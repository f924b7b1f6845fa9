/*
 * Process-wide settings held in static fields, shared and mutable except the page size.
 */
package com.cysario;

/**
 * 全局配置类
 * 
 */
public class Config {

    /** 每页条数 **/
    public static final int PAGESIZE = 20;
    
    public static String user_type = "2";
    
    public static String skill_type = "";//技能类别    
    
    public static String skilluser_type = "";//个人技能人类别    

}
