/*
 * Turns a JSON string into an OrderBaen via Gson, whose two lists hold OrderInfo entries.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;

import java.util.ArrayList;

public class OrderBaen extends BaseBaen{

    private static final long serialVersionUID = 1L;
    public  ArrayList<OrderInfo> data;
    public ArrayList<OrderInfo> orders;
    
    /**
     * 解析json
     */
    public static OrderBaen explainJson(String str, Context context) {
        // Returns null when parsing fails, after showing the exception text in a short toast, so
        // callers must null-check the result.
        OrderBaen baen = null;
        Gson gson = new Gson();
        try {
            baen = gson.fromJson(str, OrderBaen.class);
        }
        catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return baen;
    }
}
