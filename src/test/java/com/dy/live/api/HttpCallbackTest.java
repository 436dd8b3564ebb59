/*
 * Checks that the JSON reply callbacks turn a raw reply string into typed results. handleResponse
 * is fed a body, and the test reads back what onSuccess or onFailure received. The three fields
 * are shared by every anonymous callback in a test, so each assertion reads whatever the last
 * callback call wrote.
 */
package com.dy.live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

import org.junit.Test;

public class HttpCallbackTest {
    private Object data;
    private String text;
    private int failCode;

    @Test
    public void replyIsParsedIntoTheCallersBean() {
        new HttpCallback<RoomNameStatusBean>() {
            @Override
            public void onSuccess(RoomNameStatusBean bean, String msg) {
                data = bean;
                text = msg;
            }
        }.handleResponse("{\"error\":0,\"data\":{\"status\":\"1\",\"old_name\":\"a\",\"new_name\":\"b\",\"on\":1}}");
        RoomNameStatusBean bean = (RoomNameStatusBean) data;
        assertEquals("1", bean.getStatus());
        assertEquals("b", bean.getNewName());
        assertEquals(1, bean.getOn());
        // onSuccess receives the whole reply text as its message, not only the data part.
        assertEquals("{\"error\":0,\"data\":{\"status\":\"1\",\"old_name\":\"a\",\"new_name\":\"b\",\"on\":1}}", text);

        // The array variant parses a JSON array under data into a list of beans: here two items,
        // the second with id 8.
        new HttpCallbackArray<ThirdCategoryBean>() {
            @Override
            public void onSuccess(List<ThirdCategoryBean> list, String msg) {
                data = list;
            }
        }.handleResponse("{\"error\":0,\"data\":[{\"id\":\"7\",\"name\":\"x\"},{\"id\":\"8\",\"name\":\"y\"}]}");
        assertEquals("8", ((List<ThirdCategoryBean>) data).get(1).getId());
    }

    @Test
    public void errorsAndBadRepliesGoToOnFailure() {
        HttpCallback<Object> callback = new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object d, String msg) {
                data = d;
            }

            @Override
            public void onFailure(int code, String msg) {
                failCode = code;
                text = msg;
            }
        };
        // A non-zero error goes to onFailure with that code, and the data string becomes the
        // message.
        callback.handleResponse("{\"error\":283,\"data\":\"房间名审核中\"}");
        assertEquals(283, failCode);
        assertEquals("房间名审核中", text);
        // A body that is not JSON also fails, with the class's generic CODE_FAILED.
        callback.handleResponse("<html>");
        assertEquals(HttpCallback.CODE_FAILED, failCode);
        // JUnit gives each test a fresh instance, so data is still null only because onSuccess
        // never ran in this test.
        assertNull(data);
    }
}
