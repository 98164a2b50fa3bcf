/*
 * Holds the strings that go in a message's type field, plus a list of the ones findType accepts.
 * Names and values differ in places: GLAS_LANG is "lang", GLAS_INFO_REQ is "glas_stat_req" and
 * NET_UPLO is "net_stat_uplo". Comparisons against received data must therefore use the values,
 * not the names. findType walks typeList in insertion order and maps an incoming type string, in
 * any letter case, back to the constant's own spelling. It returns null for an empty string or one
 * that is not listed. Every constant up to UPDATE_GLAS is in typeList; the twelve declared after
 * it are not.
 */
package com.caldano.inmogo2protocolmodule;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 *  消息种类
 */
public class Type {


    /**
     * 配网信息
     */
    public static final String NET = "net";

    /**
     * 配网信息扫描
     */
    public static final String NET_SCAN = "net_scan";

    /**
     * 将网络信息从列表中移除
     */
    public static final String NET_REMOVE_CONFIG = "net_remove_config";

    /**
     * 请求设置语言
     */
    public static final String GLAS_LANG = "lang";

    /**
     * 请求设置时区
     */
    public static final String TIMEZONE = "set_timezone";

    /**
     * 同步开启监听状态 (status 为 0 时表示同步关闭监听）
     */
    public static final String TRANS_STAT = "trans_set_state";

    /**
     * 同步语言
     */
    public static final String TRANS_SET_LANG = "trans_set_lang";

    /**
     * 同步字号
     */
    public static final String TRANS_SET_FON = "trans_set_fon";

    /**
     * 同步设置文本行数
     */
    public static final String TRANS_SET_LINES = "trans_set_lines";

    /**
     * 同步红色屏幕状态 (Red = 0 表示关闭红色屏幕，Red = 1 表示开启红色屏幕)
     */
    public static final String TRANS_SET_RED = "trans_set_red";

    /**
     * 同步敏感词 (Wordfilt = 0 表示关闭敏感词，Wordfilt = 1 表示开启敏感词)
     */
    public static final String TRANS_SET_WORDFILT = "trans_set_wordfilt";

    /**
     * 请求当前设备信息
     */
    public static final String GLAS_INFO_REQ = "glas_stat_req";

    /**
     * 同步整体实时转写配置信息
     */
    public static final String TRANS_SYNC_CONFIG = "trans_sync_config";
    /**
     * 发出角色切换命令
     */
    public static final String TRANS_ROLE_CHANGED = "trans_role_changed";

    /**
     * 请求查看实时转写状态
     */
    public static final String TRANS_STATE_REQ = "trans_state_req";

    /**
     * 请求查看离线包信息表
     */
    public static final String TRANS_OFFLINE_LANG_LIST_REQ = "trans_offline_lang";

    /**
     * 分离模式切换通知眼镜
     */
    public static final String TRANS_SOUND_SOURCE_SEPARATION_SET = "trans_sound_source_separation_set";

    /**
     * 获取显示模式列表
     */
    public static final String TRANS_DISPLAY_MODE_LIST_REQ = "trans_display_mode_list_req";

    /**
     * 获取显示模式列表
     */
    public static final String TRANS_DISPLAY_MODE_LIST_RESP = "trans_display_mode_list_resp";

    /**
     * 设置显示模式列表
     */
    public static final String TRANS_DISPLAY_MODE_SET = "trans_display_mode_set";

    /**
     * 指环连接与断开状态，指环在快充的拨出和插入状态
     */
    public static final String CONN_RING = "conn_ring";
    /**
     * These three and CONN_RING are separate values, each listed in typeList and matched as its
     * own string.
     */
    public static final String DISCON_RING = "discon_ring";
    public static final String RM_RING = "rm_ring";
    public static final String UPD_RING = "upd_ring";

    /**
     * 音箱连接与断开状态
     */
    public static final String FIN_SPK = "fin_spk";
    /**
     * CONN_SPK, DISCON_SPK and RM_SPK fall under the FIN_SPK comment; all four are added to
     * typeList in this order.
     */
    public static final String CONN_SPK = "conn_spk";
    public static final String DISCON_SPK = "discon_spk";
    public static final String RM_SPK = "rm_spk";

    /**
     * 音箱及指环开关机、电量、充电状态推送
     */
    public static final String RING_STAT_UPLO = "ring_stat_uplo";
    /**
     * Together with RING_STAT_UPLO these make five push types, all present in typeList.
     */
    public static final String RING_BAT_UPLO = "ring_bat_uplo";
    public static final String SPK_STAT_UPLO = "spk_stat_uplo";
    public static final String SPK_SEARINFO_UPLO = "spk_searinfo_uplo";
    public static final String SPK_BAT_UPLO = "spk_bat_uplo";

    /**
     * 设置指环、音箱音量、亮度
     */
    public static final String SET_VOL = "set_vol";
    /**
     * SET_VOL and SET_BRI are added to typeList one after the other.
     */
    public static final String SET_BRI = "set_bri";

    /**
     * 同步眼镜端音量、亮度、语言、时区配置
     */
    public static final String CLE_GLAS = "cle_glas";
    /**
     * RES_GLAS shares the sync comment with CLE_GLAS, and both are in typeList.
     */
    public static final String RES_GLAS = "res_glas";

    /**
     * 音箱、指环充电和断开充电信号
     */
    public static final String SPK_SEAC_STAT_UPLO = "spk_seac_stat_uplo";
    /**
     * SPK_SEAC_STAT_UPLO and SPK_STAT_UPLO differ only by "seac_" inside the value, as do the two
     * RING ones. A match must compare the full string, which findType does through
     * equalsIgnoreCase.
     */
    public static final String RING_SEAC_STAT_UPLO = "ring_seac_stat_uplo";

    /**
     * 眼镜电量
     */
    public static final String GLAS_BAT_UPLO = "glas_bat_uplo";

    /**
     * 配网信息推送
     */
    public static final String NET_UPLO = "net_stat_uplo";

    /**
     * 配网详情
     */
    public static final String NET_SCAN_ITEM = "net_scan_item";

    /**
     * 眼镜配置信息推送
     */
    public static final String GLAS_INFO_UPLO = "glas_info_uplo";

    /**
     * 眼镜由状态eat初始化成idle后，将之前同步来的配置信息返回App
     */
    public static final String GLAS_TRANS_CONFIG_UPLO = "glas_trans_config_uplo";

    /**
     * 眼镜发送的转写文本
     */
    public static final String TRANS_CONTENT = "trans_content";

    /**
     * app请求pda端更新当前本地转写状态
     */
    public static final String TRANS_STATE_UPLO = "trans_state_uplo";

    /**
     * 是否开启可用离线栏
     */
    public static final String TRANS_STATE_OP = "trans_state_op";

    /**
     * 返回的可用离线栏
     */
    public static final String TRANS_OFFLINE_LANG_LIST_RESP = "trans_offline_list";

    /**
     * app主动发起认证
     */
    public static final String AUTH = "auth";

    /**
     * pda主动推送认证结果
     */
    public static final String AUTH_UPLO = "auth_uplo";

    /**
     * 发送存在更新数据包
     */
    public static final String UPDATE_GLAS = "update_glas";

    /**
     * ACK and every constant after it are absent from typeList, so findType("ack") returns null
     * even though the value is defined here.
     */
    public static final String ACK = "ack";

    /**
     * 触发眼镜端日志上传
     */
    public static final String UPLOAD_GLAS_LOG = "upload_glas_log";

    /**
     * 触发上传日志到后台的进度
     */
    public static final String GLAS_LOG_LOAD_UPLO = "glas_log_load_uplo";

    /**
     * prompt 相关设置
     */
    public static final String PROMPT_SET_LINES= "prompt_set_lines";
    /**
     * The prompt setting types, like PROMPT_SET_LINES, are not added to typeList.
     */
    public static final String PROMPT_SET_FON = "prompt_set_fon";
    public static final String PROMPT_TURNPAGE_SPEED = "prompt_turnpage_speed";
    public static final String PROMPT_TURNPAGE_MODE = "prompt_turnpage_mode";

    /**
     * The prompt sync request, ready push and status push types are outside typeList, so findType
     * returns null for all three.
     */
    public static final String PROMPT_SYNCFILE_REQ = "prompt_syncfile_req";
    public static final String PROMPT_SYNC_READY_UPLO = "prompt_sync_ready_uplo";
    public static final String PROMPT_SYNC_STAT_UPLO = "prompt_sync_stat_uplo";

    public static final String PROMPT_SYNCFILE_CANCEL = "prompt_syncfile_cancel";

    /**
     * PROMPT_SYNC_CONFIG is the last constant. Adding it, or any prompt type, to the static block
     * below is what would make findType accept it.
     */
    public static final String PROMPT_SYNC_CONFIG = "prompt_sync_config";


    /**
     * App 发送协议类型列表
     */
    public static List<String> typeList = new LinkedList<>();

    static {
        // Insertion order is findType's search order. All values are distinct, so at most one
        // entry can match, and the order only decides how soon it is found.
        typeList.add(NET);
        typeList.add(NET_SCAN);
        typeList.add(NET_REMOVE_CONFIG);
        typeList.add(GLAS_LANG);
        typeList.add(TIMEZONE);
        typeList.add(TRANS_STAT);
        typeList.add(TRANS_SET_LANG);
        typeList.add(TRANS_SET_FON);
        typeList.add(TRANS_SET_LINES);
        typeList.add(TRANS_SET_RED);
        typeList.add(TRANS_SET_WORDFILT);
        typeList.add(GLAS_INFO_REQ);
        typeList.add(TRANS_SYNC_CONFIG);
        typeList.add(TRANS_ROLE_CHANGED);
        typeList.add(TRANS_STATE_REQ);
        typeList.add(TRANS_OFFLINE_LANG_LIST_REQ);
        typeList.add(TRANS_SOUND_SOURCE_SEPARATION_SET);
        typeList.add(TRANS_DISPLAY_MODE_LIST_REQ);
        typeList.add(TRANS_DISPLAY_MODE_LIST_RESP);
        typeList.add(TRANS_DISPLAY_MODE_SET);
        typeList.add(CONN_RING);
        typeList.add(DISCON_RING);
        typeList.add(RM_RING);
        typeList.add(UPD_RING);
        typeList.add(FIN_SPK);
        typeList.add(CONN_SPK);
        typeList.add(DISCON_SPK);
        typeList.add(RM_SPK);
        typeList.add(RING_STAT_UPLO);
        typeList.add(RING_BAT_UPLO);
        typeList.add(SPK_STAT_UPLO);
        typeList.add(SPK_SEARINFO_UPLO);
        typeList.add(SPK_BAT_UPLO);
        typeList.add(SET_VOL);
        typeList.add(SET_BRI);
        typeList.add(CLE_GLAS);
        typeList.add(RES_GLAS);
        typeList.add(SPK_SEAC_STAT_UPLO);
        typeList.add(RING_SEAC_STAT_UPLO);
        typeList.add(GLAS_BAT_UPLO);
        typeList.add(NET_UPLO);
        typeList.add(NET_SCAN_ITEM);
        typeList.add(GLAS_INFO_UPLO);
        typeList.add(GLAS_TRANS_CONFIG_UPLO);
        typeList.add(TRANS_CONTENT);
        typeList.add(TRANS_STATE_UPLO);
        typeList.add(TRANS_STATE_OP);
        typeList.add(TRANS_OFFLINE_LANG_LIST_RESP);
        typeList.add(AUTH);
        typeList.add(AUTH_UPLO);
        // UPDATE_GLAS is the last entry, leaving the list with 51 values.
        typeList.add(UPDATE_GLAS);
    }

    /**
     * 判断协议是否为所需，
     * 部分消息可能存在协议体一样，但是类型不同，可以根据下面协议类型进行分类
     */
    public static String findType(String data) {
        // TextUtils.isEmpty treats null and "" alike, so both return null before the loop.
        // TextUtils is an Android class, so this check needs the Android runtime or a stub of it.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        for (String type : typeList) {
            // Whole-string comparison that ignores case. findType("NET_SCAN") skips "net" because
            // the lengths differ, then matches "net_scan". A prefix or a padded string such as "
            // net" never matches.
            if (type.equalsIgnoreCase(data)) {
                // Returns the list's own spelling, not the input. The list holds the constants
                // themselves, so the result can be compared with equals, or even ==, against them.
                return type;
            }
        }

        // Reached for unknown types and for the twelve constants left out of typeList.
        return null;


    }


}
