/*
 * A database record, stored through Sugar ORM, that holds a title, a year, month and day, an end
 * time, and a type with a type id. The JSON constructor fills only the title and the three date
 * parts. The fragments pick records by the type column: type 0 for the home grid and type 1 for
 * the birthday grid.
 */
package com.base.app.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONObject;

public class RecordData extends SugarRecord{
    /**
     * Marks the title as a unique column in the Sugar table.
     */
    @Unique
    String m_strTitle;
    int m_nYear;
    int m_nMonth;
    int m_nDay;
    /**
     * Starts as an empty string rather than null, including for records built from JSON.
     */
    String endTime = "";
    /**
     * Holds the text that the fragments' where clauses compare with 0 or 1.
     */
    String m_strType;
    String m_strTypeId;

    public RecordData(){
    }

    /**
     * optString yields an empty string and optInt yields 0 for a missing key, so a partial object
     * still builds. A null object leaves every field at its default, and the type fields stay null
     * either way.
     */
    public RecordData(JSONObject object){
        if(object != null){
            m_strTitle = object.optString("m_strTitle");
            m_nYear = object.optInt("m_nYear");
            m_nMonth = object.optInt("m_nMonth");
            m_nDay = object.optInt("m_nDay");
        }
    }

    public int getYear() {
        return m_nYear;
    }

    public void setYear(int year) {
        this.m_nYear = year;
    }

    public int getMonth() {
        return m_nMonth;
    }

    public void setMonth(int month) {
        this.m_nMonth = month;
    }

    public int getDay() {
        return m_nDay;
    }

    public void setDay(int day) {
        this.m_nDay = day;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setTitle(String title) {
        this.m_strTitle = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return m_strType;
    }

    public void setType(String type) {
        this.m_strType = type;
    }

    public String getTypeId() {
        return m_strTypeId;
    }

    public void setTypeId(String id) {
        this.m_strTypeId = id;
    }
}
