/*
 * Carries the fans activity settings as parsed by fastjson. Every value is a String and no field
 * is parsed or checked here. Each field's JSON key is fixed by its @JSONField name. The web_ and
 * mobile_ pairs hold separate values for pop image, entry button, participate button (plain and
 * click), and rule declaration. QuizFansDialog uses mobile_pop and mobile_participate_button as
 * image URIs, and QuizFansRulesDialog uses mobile_rule_declaration. The remaining fields are just
 * stored and returned, and all of them appear in toString.
 */
package com.evmeto.module.enjoyplay.quiz.fansact;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class QuizFansSetBean implements Serializable {
    /**
     * The annotation ties the JSON key to "activity_open", so renaming the Java field or its
     * accessors does not change which key fastjson reads.
     */
    @JSONField(name = "activity_open")
    private String activity_open;
    /**
     * The start and end timestamps are kept as strings; nothing here parses them or checks that
     * start comes before end.
     */
    @JSONField(name = "start_timestamp")
    private String start_timestamp;
    @JSONField(name = "end_timestamp")
    private String end_timestamp;
    @JSONField(name = "property_name")
    private String property_name;
    @JSONField(name = "web_pop")
    private String web_pop;
    @JSONField(name = "web_entry_button")
    private String web_entry_button;
    @JSONField(name = "web_participate_button")
    private String web_participate_button;
    @JSONField(name = "web_guide")
    private String web_guide;
    @JSONField(name = "web_rule_declaration")
    private String web_rule_declaration;
    @JSONField(name = "mobile_pop")
    private String mobile_pop;
    @JSONField(name = "mobile_entry_button")
    private String mobile_entry_button;
    @JSONField(name = "mobile_participate_button")
    private String mobile_participate_button;
    @JSONField(name = "mobile_participate_button_click")
    private String mobile_participate_button_click;
    @JSONField(name = "web_participate_button_click")
    private String web_participate_button_click;
    @JSONField(name = "mobile_rule_declaration")
    private String mobile_rule_declaration;

    /**
     * Returns the raw open flag as received; nothing in this class interprets it.
     */
    public String getActivity_open() {
        return activity_open;
    }

    public void setActivity_open(String activity_open) {
        this.activity_open = activity_open;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(String end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getWeb_pop() {
        return web_pop;
    }

    public void setWeb_pop(String web_pop) {
        this.web_pop = web_pop;
    }

    public String getWeb_entry_button() {
        return web_entry_button;
    }

    public void setWeb_entry_button(String web_entry_button) {
        this.web_entry_button = web_entry_button;
    }

    public String getWeb_participate_button() {
        return web_participate_button;
    }

    public void setWeb_participate_button(String web_participate_button) {
        this.web_participate_button = web_participate_button;
    }

    public String getWeb_guide() {
        return web_guide;
    }

    public void setWeb_guide(String web_guide) {
        this.web_guide = web_guide;
    }

    /**
     * QuizFansDialog loads this as the popup image URI and skips loading when it is null.
     */
    public String getMobile_pop() {
        return mobile_pop;
    }

    public void setMobile_pop(String mobile_pop) {
        this.mobile_pop = mobile_pop;
    }

    public String getMobile_entry_button() {
        return mobile_entry_button;
    }

    public void setMobile_entry_button(String mobile_entry_button) {
        this.mobile_entry_button = mobile_entry_button;
    }

    /**
     * QuizFansDialog loads this into the participate button and skips loading when it is null.
     */
    public String getMobile_participate_button() {
        return mobile_participate_button;
    }

    public void setMobile_participate_button(String mobile_participate_button) {
        this.mobile_participate_button = mobile_participate_button;
    }

    public String getWeb_participate_button_click() {
        return web_participate_button_click;
    }

    public void setWeb_participate_button_click(String web_participate_button_click) {
        this.web_participate_button_click = web_participate_button_click;
    }

    public String getWeb_rule_declaration() {
        return web_rule_declaration;
    }

    public void setWeb_rule_declaration(String web_rule_declaration) {
        this.web_rule_declaration = web_rule_declaration;
    }

    public String getMobile_participate_button_click() {
        return mobile_participate_button_click;
    }

    public void setMobile_participate_button_click(String mobile_participate_button_click) {
        this.mobile_participate_button_click = mobile_participate_button_click;
    }

    /**
     * QuizFansRulesDialog loads this as the rules image URI, only when the settings and this value
     * are both non-null.
     */
    public String getMobile_rule_declaration() {
        return mobile_rule_declaration;
    }

    public void setMobile_rule_declaration(String mobile_rule_declaration) {
        this.mobile_rule_declaration = mobile_rule_declaration;
    }

    @Override
    public String toString() {
        // Prints every field as stored, with null fields shown as 'null'.
        return "QuizFansSetBean{" + "activity_open='" + activity_open + '\'' + ", start_timestamp='" + start_timestamp + '\'' + ", end_timestamp='" + end_timestamp + '\'' + ", property_name='" + property_name + '\'' + ", web_pop='" + web_pop + '\'' + ", web_entry_button='" + web_entry_button + '\'' + ", web_participate_button_click='" + web_participate_button_click + '\'' + ", web_participate_button='" + web_participate_button + '\'' + ", web_guide='" + web_guide + '\'' + ", web_rule_declaration='" + web_rule_declaration + '\'' + ", mobile_pop='" + mobile_pop + '\'' + ", mobile_entry_button='" + mobile_entry_button + '\'' + ", mobile_participate_button='" + mobile_participate_button + '\'' + ", mobile_participate_button_click='" + mobile_participate_button_click + '\'' + ", mobile_rule_declaration='" + mobile_rule_declaration + '\'' + '}';
    }
}
