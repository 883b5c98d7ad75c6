/*
 * Stores chat messages in a local SQLite database and keeps a process-wide unread counter beside
 * it. The one-argument constructor opens the database, which lets the helper run onCreate or
 * onUpgrade first, and keeps the handle in sdb for every later insert, query and delete.
 * saveTalkContent writes a row to newchat and may raise unreadCount through addToUnread.
 * getTalkContent pages one user's rows back out, and getUnreadMsg and unreadInit read and reset
 * the shared count.
 */
package com.evromex.sqlit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evromex.layer.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySQLite extends SQLiteOpenHelper {
    /**
     * Set only by the one-argument constructor; the four-argument constructor leaves it null, so
     * the insert, query and delete methods need an instance built the other way.
     */
    SQLiteDatabase sdb;
    Context context;

    /**
     * Static, so one count is shared by every instance and lasts until unreadInit sets it back to
     * 0.
     */
    public static int unreadCount = 0;

    public final static String TEXT = "mydbtext";
    public final static String VOICE = "mydbvoice";

    public MySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    public MySQLite(Context context) {
        super(context, "chatrecord.db3", null, 2);
        // Opening here makes SQLiteOpenHelper run onCreate on a new file, or onUpgrade on one
        // below version 2, before any method uses sdb.
        sdb = this.getReadableDatabase();
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table chatr(_id integer PRIMARY KEY AUTOINCREMENT,"
                + "time text,chat text,voiceTime text,isText text,islocal text)");
        db.execSQL("create table newchat(_id integer PRIMARY KEY AUTOINCREMENT,"
                + "fromuser text,touser text,type text,time text,content text,voiceTime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Adds only newchat and leaves existing tables as they are; the create statement fails if
        // newchat already exists.
        db.execSQL("create table newchat(_id integer PRIMARY KEY AUTOINCREMENT,"
                + "fromuser text,touser text,type text,time text,content text,voiceTime text)");
    }

    /**
     * 储存信息
     *
     * @param fromuser  来源id
     * @param touser    说话id
     * @param time      时间
     * @param type      类型
     * @param content   内容
     * @param vioceTime 声音时间
     */
    public void saveTalkContent(String fromuser, String touser, String type,
                                String time, String content, String vioceTime) {
        // Values go through bound ? arguments, so quotes inside content are stored as text rather
        // than read as SQL.
        sdb.execSQL("insert into newchat(fromuser,touser,type,time,content,voiceTime)" +
                " values(?,?,?,?,?,?)", new Object[]{fromuser, touser, type, time, content, vioceTime});
        // The row is written before this check, so it stays stored even if addToUnread throws.
        if (Utils.getAddUnread()) {
            addToUnread(time);
        }
    }

    // Reads 20 records starting at startNum, newest first in the query, returned oldest first
    public List<MyTalkContent> getTalkContent(String user, String startNum) {
        List<MyTalkContent> list = new ArrayList<MyTalkContent>();
        // A row matches when user is on either side of the message. With startNum "20" the clause
        // becomes limit 20,20: skip the 20 newest rows and take at most the next 20.
        Cursor cursor = sdb.rawQuery("select * from newchat where touser = ?"
                        + " or fromuser = ? order by time desc limit " + startNum + ",20"
                , new String[]{String.valueOf(user), String.valueOf(user)});
        MyTalkContent mtc = null;
        int fromid = 0, toid = 0, timeid = 0, contentid = 0, typeid = 0, voiceTimeid = 0;
        String time, from, to, type, content, voiceTime;
        while (cursor.moveToNext()) {
            mtc = new MyTalkContent();
            fromid = cursor.getColumnIndex("fromuser");
            from = cursor.getString(fromid);
            mtc.setFrom(from);
            toid = cursor.getColumnIndex("touser");
            to = cursor.getString(toid);
            mtc.setTo(to);
            typeid = cursor.getColumnIndex("type");
            type = cursor.getString(typeid);
            mtc.setType(type);
            timeid = cursor.getColumnIndex("time");
            time = cursor.getString(timeid);
            mtc.setTime(time);
            contentid = cursor.getColumnIndex("content");
            content = cursor.getString(contentid);
            mtc.setContent(content);
            voiceTimeid = cursor.getColumnIndex("voiceTime");
            voiceTime = cursor.getString(voiceTimeid);
            mtc.setVoiceTime(voiceTime);
            list.add(mtc);
        }
        cursor.close();
        // The query yields newest first; reversing puts the page in ascending time order, so the
        // newest message ends up last in the list.
        Collections.reverse(list);
        return list;
    }

    /**
     * 删除某个人的通话内容
     */
    public void deleteSomeoneTalkContent(String user) {
        sdb.execSQL("delete from newchat where touser = ?" + " or fromuser = ?", new Object[]{user, user});
    }

    /**
     * 删除所有的聊天通话内容
     */
    public void deleteAllTalkContent() {
        sdb.execSQL("DELETE FROM newchat");
    }

    public void addToUnread(String recivedTime) {
        // parseLong throws NumberFormatException on a non-numeric time. Only times strictly later
        // than Utils.getStartTime() are counted, so a time equal to it adds nothing.
        if (Long.parseLong(recivedTime) > Utils.getStartTime()) {
            unreadCount++;
        }
    }

    public static String getUnreadMsg() {
        // With unreadCount at 3 the text reads 您有3条未读消息.
        String msg = "您有" + unreadCount + "条未读消息";
        return msg;
    }

    public static void unreadInit() {
        unreadCount = 0;
    }
}
