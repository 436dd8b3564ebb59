/*
 * Generic Gson-mapped page holding a total page count and a list of T entries.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:用户通用数据列表
 */
public class CommonUserList<T> {
  @SerializedName("count_page") public int totalPage; //总页数
  @SerializedName("user_list") public List<T> list; //用户列表
}
