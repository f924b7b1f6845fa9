package com.rentalix.terminal.utils;

/**
 * 类型转换，与 com.cysario.utils.Convert 相同
 */
public class Convert extends com.cysario.utils.Convert {
}
