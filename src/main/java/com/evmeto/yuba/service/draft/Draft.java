/*
 * Maps one stored draft onto the xUtils table "draft", with one public field per column;
 * DraftMgrImpl reads and writes these rows and matches them by the identify column rather than by
 * _id.
 */
package com.evmeto.yuba.service.draft;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "draft")
public class Draft{
    @Id
    @Column(column = "_id")
    public int id;

    @Column(column = "title")
    public String title;

    @Column(column = "identify")
    public String identify;

    @Column(column = "yubacontent")
    public String content;

    @Column(column = "option")
    public String option;

    @Column(column = "vote_type")
    public int voteType;

    @Column(column = "expired_type")
    public int expiredType;

    @Column(column = "expired_time")
    public long expiredTime;
}
