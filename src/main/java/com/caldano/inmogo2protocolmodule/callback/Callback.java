/*
 * Decodes a JSON message from bytes, reads its "type" field and hands a typed bean to one callback
 * of a single registered listener. parse turns the bytes into text, checks for a usable type and
 * passes the type and the text to toMessage. toMessage sends any type beginning with "ack" to
 * onAck and otherwise matches the exact type string, deserializing the whole text with Gson into
 * that case's bean class. The listener set through setListener is the only shared state; while it
 * is null, messages are still parsed and logged but delivered nowhere. G2Listener gives empty
 * bodies for IG2Listener so callers override only what they need.
 */
package com.caldano.inmogo2protocolmodule.callback;

import com.caldano.inmogo2protocolmodule.ack.Ack;
import com.caldano.inmogo2protocolmodule.auth.AuthBean;
import com.caldano.inmogo2protocolmodule.auth.AuthFeedbackBean;
import com.caldano.inmogo2protocolmodule.bean.glas.CleanCacheMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.NetRemoveConfigMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.NetScanMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.ReqGlasInfoMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.TimeZoneMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.UpdateGlassOsMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.UploadGlasLogMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetFontBean;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetLineBean;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetSpeedBean;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncConfigBean;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileCancelBean;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileReq;
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptTurnPageModeBean;
import com.caldano.inmogo2protocolmodule.bean.glas.ring.ConnectRingBean;
import com.caldano.inmogo2protocolmodule.bean.glas.ring.DisconnectRingBean;
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RemoveRingBean;
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RingUpdateFirmBean;
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean;
import com.caldano.inmogo2protocolmodule.bean.glas.spk.DisConnectSpeakerBean;
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean;
import com.caldano.inmogo2protocolmodule.bean.glas.spk.RemoveSpeakerBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransDisplayModeListReqBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransDisplayModeSetBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableRedBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableWFBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransOfflineLangListReqBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetFontBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLineBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetSoundSourceSeparationBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransStateReqBean;
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSyncConfigBean;
import com.caldano.inmogo2protocolmodule.bean.pho.GlasBatteryUploadMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.GlasLogUploadStateMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.NetScanItemMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.NetStateMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.TransOfflineLangListRespBean;
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PrompSyncStateUploadMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PromptSyncReadyUploadMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingBatteryUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingSearchStateUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingStateUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerBatteryUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchInfoUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchStateUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerStateUploadBean;
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransDisplayModeListRespBean;
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransSetRoleBean;
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateOpBean;
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean;
import com.caldano.inmogo2protocolmodule.log.INMOLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Holds at most one listener and dispatches synchronously: toMessage calls the listener directly,
 * so every callback has finished before parse returns, on the same thread that called parse.
 */
public class Callback {

    /**
     * Replaces any earlier listener rather than adding to it, so only the latest one receives
     * callbacks. Passing null stops delivery without affecting parsing or logging. Set it before
     * the first parse call, or messages parsed earlier are lost.
     */
    public void setListener(G2Listener g2Listener) {
        this.g2Listener = g2Listener;
    }

    /**
     * Typed as the G2Listener class rather than IG2Listener, so a caller has to extend G2Listener;
     * a class that only implements the interface cannot be passed to setListener.
     */
    private G2Listener g2Listener;

    /**
     * Used by toMessage for every bean conversion; parse builds a separate Gson instance for its
     * first pass, which only reads the type.
     */
    private Gson gson = new Gson();

    /**
     * Returns false only when the type field is absent or JSON null. A true result means the
     * message was handed to toMessage, not that any case matched or that a listener received it.
     * Text that is not a JSON object makes the Gson call throw, and that exception reaches the
     * caller instead of a false result.
     */
    public boolean parse(byte[] data) {
        // Decodes with the platform default charset, so non-ASCII text only survives intact when
        // the sender's encoding matches it.
        String ori = new String(data);
        // This first pass only serves to read the type; the same text is parsed a second time into
        // a concrete bean inside toMessage.
        JsonObject jsonObject = new Gson().fromJson(ori, JsonObject.class);
        JsonElement typeElement = jsonObject.get("type");
        // A JSON primitive of any kind becomes a string here, so {"type":5} yields "5", which
        // matches no case and is ignored after logging. An object as the type value makes
        // getAsString throw.
        String type = typeElement == null || typeElement.isJsonNull() ? null : typeElement.getAsString();
        // A missing field and an explicit null are treated alike: both are logged and reported as
        // false, with no callback fired.
        if (type == null) {
            INMOLog.i("parse not has field type");
            return false;
        }
        // The raw text is passed on, not the parsed object, so each bean is built from the
        // complete original message, including the type field itself.
        toMessage(type, ori);
        return true;
    }

    /**
     * Picks the callback from the type string and deserializes the same text into that callback's
     * bean class. It returns nothing, so the caller cannot tell whether a case matched.
     */
    private void toMessage(String type, String ori) {
        // Logs the full payload for every message, including ones later dropped because no case
        // matches or no listener is set.
        INMOLog.i("toMessage type: " + type + ", ori: " + ori);
        // The prefix test runs before the switch, so every type beginning with ack, such as "ack"
        // or "ack_net", goes to onAck with an Ack bean. A switch case whose string starts with ack
        // could never be reached.
        if (type.startsWith("ack")) {
            // Each branch checks the listener separately; with no listener the message is silently
            // discarded after the log line.
            if (g2Listener != null) {
                g2Listener.onAck(gson.fromJson(ori, Ack.class));
            }
        } else {
            // A String switch compares with equals, so matching is exact and case-sensitive: "Net"
            // or "net " match nothing. There is no default branch, so unknown types end here, with
            // the log line as their only trace.
            switch (type) {
                // Every case follows one pattern: check the listener, let Gson map the full text
                // onto the case's bean class, then call the matching method. Gson ignores JSON
                // fields the bean lacks and leaves bean fields absent from the JSON unset, so a
                // short message still reaches the listener.
                case "glas_info_uplo":
                    if (g2Listener != null) {
                        g2Listener.onGlasInfo(gson.fromJson(ori, GlasInfoMessage.class));
                    }
                    break;
                case "net_remove_config":
                    if (g2Listener != null) {
                        g2Listener.onSetNetRemoveConfig(gson.fromJson(ori, NetRemoveConfigMessage.class));
                    }
                    break;
                case "glas_bat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onGlasBatteryUpload(gson.fromJson(ori, GlasBatteryUploadMessage.class));
                    }
                    break;
                // The type string and the callback name differ here: a "glas_stat_req" message
                // arrives as onGlasInfoReq with a ReqGlasInfoMessage.
                case "glas_stat_req":
                    if (g2Listener != null) {
                        g2Listener.onGlasInfoReq(gson.fromJson(ori, ReqGlasInfoMessage.class));
                    }
                    break;
                case "net_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onGlasNetChanged(gson.fromJson(ori, NetStateMessage.class));
                    }
                    break;
                // Only the whole string "lang" lands here; types such as "trans_set_lang" have
                // their own cases, since the switch never matches substrings.
                case "lang":
                    if (g2Listener != null) {
                        g2Listener.onSetGlasLang(gson.fromJson(ori, GlasSystemLangMessage.class));
                    }
                    break;
                case "glas_log_load_uplo":
                    if (g2Listener != null) {
                        g2Listener.onGlasLogUploadState(gson.fromJson(ori, GlasLogUploadStateMessage.class));
                    }
                    break;
                case "net_scan_item":
                    if (g2Listener != null) {
                        g2Listener.onGlasNetScanItemChanged(gson.fromJson(ori, NetScanItemMessage.class));
                    }
                    break;
                // "trans_offline_list" delivers a TransOfflineLangListRespBean to
                // onGlasTransOfflineLangListResp. It is distinct from "trans_offline_lang" further
                // down, which delivers the request bean to onTransOfflineLangListReq, so the two
                // strings must not be swapped.
                case "trans_offline_list":
                    if (g2Listener != null) {
                        g2Listener.onGlasTransOfflineLangListResp(gson.fromJson(ori, TransOfflineLangListRespBean.class));
                    }
                    break;
                case "prompt_sync_config":
                    if (g2Listener != null) {
                        g2Listener.onPromptSyncConfigs(gson.fromJson(ori, PromptSyncConfigBean.class));
                    }
                    break;
                case "set_timezone":
                    if (g2Listener != null) {
                        g2Listener.onSetTimeZone(gson.fromJson(ori, TimeZoneMessage.class));
                    }
                    break;
                // PrompSyncStateUploadMessage comes from bean.pho.prompt while the neighbouring
                // prompt_sync_config bean comes from bean.glas.prompt; one dispatcher serves
                // classes from both packages.
                case "prompt_sync_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onPromptSyncStateUpload(gson.fromJson(ori, PrompSyncStateUploadMessage.class));
                    }
                    break;
                // Exact matching keeps "net_scan" apart from "net_scan_item" above: the first
                // yields a NetScanMessage for onNetScanReq, the second a NetScanItemMessage for
                // onGlasNetScanItemChanged.
                case "net_scan":
                    if (g2Listener != null) {
                        g2Listener.onNetScanReq(gson.fromJson(ori, NetScanMessage.class));
                    }
                    break;
                case "res_glas":
                    if (g2Listener != null) {
                        g2Listener.onResetGlasesReq(gson.fromJson(ori, ResetMessage.class));
                    }
                    break;
                case "cle_glas":
                    if (g2Listener != null) {
                        g2Listener.onCleanGlassesCacheReq(gson.fromJson(ori, CleanCacheMessage.class));
                    }
                    break;
                case "set_vol":
                    if (g2Listener != null) {
                        g2Listener.onSetGlassesVolume(gson.fromJson(ori, SetVolumeMessage.class));
                    }
                    break;
                case "set_bri":
                    if (g2Listener != null) {
                        g2Listener.onSetGlassesBrightness(gson.fromJson(ori, SetBrightnessMessage.class));
                    }
                    break;
                // Only the exact string "net" reaches onSetNet; each other type beginning with
                // net_ has its own case.
                case "net":
                    if (g2Listener != null) {
                        g2Listener.onSetNet(gson.fromJson(ori, NetMessage.class));
                    }
                    break;
                case "update_glas":
                    if (g2Listener != null) {
                        g2Listener.onUpdateGlassesOSReq(gson.fromJson(ori, UpdateGlassOsMessage.class));
                    }
                    break;
                // The prompt_ cases from here to prompt_sync_ready_uplo each map one type string
                // to one prompt bean; prompt_syncfile_req and prompt_syncfile_cancel are separate
                // types with separate beans and callbacks.
                case "prompt_syncfile_req":
                    if (g2Listener != null) {
                        g2Listener.onPromptSyncFileReq(gson.fromJson(ori, PromptSyncFileReq.class));
                    }
                    break;
                case "prompt_syncfile_cancel":
                    if (g2Listener != null) {
                        g2Listener.onPromptSyncFileCancel(gson.fromJson(ori, PromptSyncFileCancelBean.class));
                    }
                    break;
                case "prompt_set_fon":
                    if (g2Listener != null) {
                        g2Listener.onPromptSetFont(gson.fromJson(ori, PromptSetFontBean.class));
                    }
                    break;
                case "prompt_turnpage_speed":
                    if (g2Listener != null) {
                        g2Listener.onPromptSetSpeed(gson.fromJson(ori, PromptSetSpeedBean.class));
                    }
                    break;
                case "prompt_set_lines":
                    if (g2Listener != null) {
                        g2Listener.onPromptSetLine(gson.fromJson(ori, PromptSetLineBean.class));
                    }
                    break;
                case "prompt_turnpage_mode":
                    if (g2Listener != null) {
                        g2Listener.onPromptTurnPageMode(gson.fromJson(ori, PromptTurnPageModeBean.class));
                    }
                    break;
                // The callback is named onPromptSyncReadUpload while the bean is
                // PromptSyncReadyUploadMessage, so search by the type string when tracing this
                // path.
                case "prompt_sync_ready_uplo":
                    if (g2Listener != null) {
                        g2Listener.onPromptSyncReadUpload(gson.fromJson(ori, PromptSyncReadyUploadMessage.class));
                    }
                    break;
                // "trans_set_state" is delivered to onTransState, not to a method with Set in its
                // name, carrying a TransSetStateBean.
                case "trans_set_state":
                    if (g2Listener != null) {
                        g2Listener.onTransState(gson.fromJson(ori, TransSetStateBean.class));
                    }
                    break;
                case "trans_state_req":
                    if (g2Listener != null) {
                        g2Listener.onTransStateReq(gson.fromJson(ori, TransStateReqBean.class));
                    }
                    break;
                case "trans_set_lang":
                    if (g2Listener != null) {
                        g2Listener.onTransSetLang(gson.fromJson(ori, TransSetLangBean.class));
                    }
                    break;
                case "trans_set_fon":
                    if (g2Listener != null) {
                        g2Listener.onTransSetFont(gson.fromJson(ori, TransSetFontBean.class));
                    }
                    break;
                case "trans_set_lines":
                    if (g2Listener != null) {
                        g2Listener.onTransSetLine(gson.fromJson(ori, TransSetLineBean.class));
                    }
                    break;
                case "trans_set_red":
                    if (g2Listener != null) {
                        g2Listener.onTransEnableRed(gson.fromJson(ori, TransEnableRedBean.class));
                    }
                    break;
                case "trans_set_wordfilt":
                    if (g2Listener != null) {
                        g2Listener.onTransEnableWF(gson.fromJson(ori, TransEnableWFBean.class));
                    }
                    break;
                // Request counterpart of "trans_offline_list": both strings concern offline
                // translation languages but build different beans for different callbacks.
                case "trans_offline_lang":
                    if (g2Listener != null) {
                        g2Listener.onTransOfflineLangListReq(gson.fromJson(ori, TransOfflineLangListReqBean.class));
                    }
                    break;
                case "trans_display_mode_set":
                    if (g2Listener != null) {
                        g2Listener.onTransSetDisplayModeReq(gson.fromJson(ori, TransDisplayModeSetBean.class));
                    }
                    break;
                // "trans_display_mode_list_req" and "trans_display_mode_list_resp" share this
                // switch, so one Callback sees both the request bean from bean.glas.translate and
                // the response bean from bean.pho.translate.
                case "trans_display_mode_list_req":
                    if (g2Listener != null) {
                        g2Listener.onTransDisplayModeListReq(gson.fromJson(ori, TransDisplayModeListReqBean.class));
                    }
                    break;
                case "trans_sync_config":
                    if (g2Listener != null) {
                        g2Listener.onTransSyncConfig(gson.fromJson(ori, TransSyncConfigBean.class));
                    }
                    break;
                case "trans_display_mode_list_resp":
                    if (g2Listener != null) {
                        g2Listener.onTransDisplayModeListResp(gson.fromJson(ori, TransDisplayModeListRespBean.class));
                    }
                    break;
                case "trans_state_uplo":
                    if (g2Listener != null) {
                        g2Listener.onTransStateUpload(gson.fromJson(ori, TransStateUploadBean.class));
                    }
                    break;
                case "trans_state_op":
                    if (g2Listener != null) {
                        g2Listener.onTransStateOp(gson.fromJson(ori, TransStateOpBean.class));
                    }
                    break;
                // A "trans_role_changed" message is delivered as onTransSetRole with a
                // TransSetRoleBean; the type string and the method name differ.
                case "trans_role_changed":
                    if (g2Listener != null) {
                        g2Listener.onTransSetRole(gson.fromJson(ori, TransSetRoleBean.class));
                    }
                    break;
                // The spk cases route speaker search, connection, state, battery, removal and find
                // messages; each of these type strings maps to exactly one bean class and one
                // callback.
                case "spk_seac_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onSpeakerSearchStateUpload(gson.fromJson(ori, SpeakerSearchStateUploadBean.class));
                    }
                    break;
                case "spk_searinfo_uplo":
                    if (g2Listener != null) {
                        g2Listener.onSpeakerSearchInfoUpload(gson.fromJson(ori, SpeakerSearchInfoUploadBean.class));
                    }
                    break;
                case "conn_spk":
                    if (g2Listener != null) {
                        g2Listener.onConnectSpkReq(gson.fromJson(ori, ConnectSpeakerBean.class));
                    }
                    break;
                case "discon_spk":
                    if (g2Listener != null) {
                        g2Listener.onDisconnectSpkReq(gson.fromJson(ori, DisConnectSpeakerBean.class));
                    }
                    break;
                case "spk_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onSpeakerStateUpload(gson.fromJson(ori, SpeakerStateUploadBean.class));
                    }
                    break;
                case "spk_bat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onSpeakerBatteryUpload(gson.fromJson(ori, SpeakerBatteryUploadBean.class));
                    }
                    break;
                case "rm_spk":
                    if (g2Listener != null) {
                        g2Listener.onRemoveSpkReq(gson.fromJson(ori, RemoveSpeakerBean.class));
                    }
                    break;
                case "fin_spk":
                    if (g2Listener != null) {
                        g2Listener.onFindSpkReq(gson.fromJson(ori, FindSpeakerBean.class));
                    }
                    break;

                // Case order has no effect on which branch runs, since each string is distinct and
                // matched exactly. New types can be inserted anywhere, but a duplicate case string
                // would not compile.
                case "trans_custom_set":
                    if (g2Listener != null) {
                        g2Listener.onCustomTranslateSet(gson.fromJson(ori, CustomTranslateBean.class));
                    }
                    break;
                case "trans_sound_source_separation_set":
                    if (g2Listener != null) {
                        g2Listener.onTransSetSoundSourceSeparationReq(gson.fromJson(ori, TransSetSoundSourceSeparationBean.class));
                    }
                    break;

                // The ring cases mirror the speaker ones: connect, disconnect and remove requests
                // plus state, battery and search-state uploads, followed by upd_ring for firmware
                // update requests.
                case "conn_ring":
                    if (g2Listener != null) {
                        g2Listener.onConnectRingReq(gson.fromJson(ori, ConnectRingBean.class));
                    }
                    break;
                case "discon_ring":
                    if (g2Listener != null) {
                        g2Listener.onDisconnectRingReq(gson.fromJson(ori, DisconnectRingBean.class));
                    }
                    break;
                // "rm_ring" reaches onRemoveRing, without the Req suffix that its speaker
                // counterpart onRemoveSpkReq carries.
                case "rm_ring":
                    if (g2Listener != null) {
                        g2Listener.onRemoveRing(gson.fromJson(ori, RemoveRingBean.class));
                    }
                    break;
                case "ring_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onRingStateUpload(gson.fromJson(ori, RingStateUploadBean.class));
                    }
                    break;
                case "ring_bat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onRingBatteryUpload(gson.fromJson(ori, RingBatteryUploadBean.class));
                    }
                    break;
                case "ring_seac_stat_uplo":
                    if (g2Listener != null) {
                        g2Listener.onRingSearchStateUpload(gson.fromJson(ori, RingSearchStateUploadBean.class));
                    }
                    break;

                case "upd_ring":
                    if (g2Listener != null) {
                        g2Listener.onRingUpdateFirmReq(gson.fromJson(ori, RingUpdateFirmBean.class));
                    }
                    break;

                // "auth" and "auth_uplo" are separate exact types: the first builds an AuthBean
                // for onAuth, the second an AuthFeedbackBean for onAuthFeedback.
                case "auth":
                    if (g2Listener != null) {
                        g2Listener.onAuth(gson.fromJson(ori, AuthBean.class));
                    }
                    break;
                case "auth_uplo":
                    if (g2Listener != null) {
                        g2Listener.onAuthFeedback(gson.fromJson(ori, AuthFeedbackBean.class));
                    }
                    break;
                // Distinct from "glas_log_load_uplo" above: this type gives an
                // UploadGlasLogMessage to onUploadGlasLogReq, while that one gives a
                // GlasLogUploadStateMessage to onGlasLogUploadState.
                case "upload_glas_log":
                    if (g2Listener != null) {
                        g2Listener.onUploadGlasLogReq(gson.fromJson(ori, UploadGlasLogMessage.class));
                    }
                    break;
            }
        }
    }

    /**
     * Adapter whose methods all do nothing, so any message whose callback is not overridden is
     * received and dropped without error. As a static nested class it holds no reference to a
     * Callback instance and can be subclassed on its own. Because it is not abstract, a method
     * added to IG2Listener needs a body here too.
     */
    public static class G2Listener implements IG2Listener {

        /**
         * Overriding is optional for each method; an empty body means a message of that type
         * leaves only the log line written in toMessage.
         */
        @Override
        public void onGlasInfo(GlasInfoMessage bean) {

        }

        @Override
        public void onSetNetRemoveConfig(NetRemoveConfigMessage bean) {

        }

        @Override
        public void onAuth(AuthBean bean) {

        }

        @Override
        public void onGlasBatteryUpload(GlasBatteryUploadMessage bean) {

        }

        @Override
        public void onGlasInfoReq(ReqGlasInfoMessage bean) {

        }

        @Override
        public void onGlasNetChanged(NetStateMessage bean) {

        }

        @Override
        public void onSetNet(NetMessage bean) {

        }

        @Override
        public void onSetGlasLang(GlasSystemLangMessage bean) {

        }

        @Override
        public void onGlasLogUploadState(GlasLogUploadStateMessage bean) {

        }

        @Override
        public void onGlasNetScanItemChanged(NetScanItemMessage bean) {

        }

        @Override
        public void onGlasTransConfig() {

        }

        @Override
        public void onGlasTransOfflineLangListResp(TransOfflineLangListRespBean bean) {

        }

        @Override
        public void onPromptSyncConfigs(PromptSyncConfigBean bean) {

        }

        @Override
        public void onSetTimeZone(TimeZoneMessage bean) {

        }

        @Override
        public void onPromptSyncStateUpload(PrompSyncStateUploadMessage bean) {

        }

        @Override
        public void onNetScanReq(NetScanMessage bean) {

        }

        @Override
        public void onResetGlasesReq(ResetMessage bean) {

        }

        @Override
        public void onCleanGlassesCacheReq(CleanCacheMessage bean) {

        }

        @Override
        public void onUpdateGlassesOSReq(UpdateGlassOsMessage bean) {

        }

        @Override
        public void onSetGlassesVolume(SetVolumeMessage bean) {

        }

        @Override
        public void onSetGlassesBrightness(SetBrightnessMessage bean) {

        }

        @Override
        public void onPromptSyncFileReq(PromptSyncFileReq bean) {

        }

        @Override
        public void onPromptSyncFileCancel(PromptSyncFileCancelBean bean) {

        }

        @Override
        public void onPromptSetFont(PromptSetFontBean bean) {

        }

        @Override
        public void onPromptSetSpeed(PromptSetSpeedBean bean) {

        }

        @Override
        public void onPromptSetLine(PromptSetLineBean bean) {

        }

        @Override
        public void onPromptTurnPageMode(PromptTurnPageModeBean bean) {

        }

        @Override
        public void onPromptSyncReadUpload(PromptSyncReadyUploadMessage bean) {

        }

        /**
         * Receives every message whose type starts with ack, whatever follows the prefix. onAck
         * gets no separate type argument, so any distinction between acks has to come from the Ack
         * bean itself.
         */
        @Override
        public void onAck(Ack ack) {

        }

        @Override
        public void onTransState(TransSetStateBean bean) {

        }

        @Override
        public void onTransStateReq(TransStateReqBean b) {

        }

        @Override
        public void onTransSetFont(TransSetFontBean b) {

        }

        @Override
        public void onTransEnableRed(TransEnableRedBean b) {

        }

        @Override
        public void onTransSetLang(TransSetLangBean b) {

        }

        @Override
        public void onTransSetRole(TransSetRoleBean b) {

        }

        @Override
        public void onTransSetLine(TransSetLineBean b) {

        }

        @Override
        public void onTransEnableWF(TransEnableWFBean b) {

        }

        @Override
        public void onTransOfflineLangListReq(TransOfflineLangListReqBean b) {

        }

        @Override
        public void onTransSetDisplayModeReq(TransDisplayModeSetBean b) {

        }

        @Override
        public void onTransDisplayModeListReq(TransDisplayModeListReqBean b) {

        }

        @Override
        public void onTransSyncConfig(TransSyncConfigBean bean) {

        }

        @Override
        public void onTransDisplayModeListResp(TransDisplayModeListRespBean b) {

        }

        @Override
        public void onTransStateUpload(TransStateUploadBean b) {

        }

        @Override
        public void onTransStateOp(TransStateOpBean b) {

        }

        @Override
        public void onTransSetSoundSourceSeparationReq(TransSetSoundSourceSeparationBean b) {

        }

        @Override
        public void onSpeakerStateUpload(SpeakerStateUploadBean bean) {

        }

        @Override
        public void onSpeakerBatteryUpload(SpeakerBatteryUploadBean bean) {

        }

        @Override
        public void onFindSpkReq(FindSpeakerBean bean) {

        }

        @Override
        public void onRemoveSpkReq(RemoveSpeakerBean bean) {

        }

        @Override
        public void onSpeakerSearchStateUpload(SpeakerSearchStateUploadBean bean) {

        }

        @Override
        public void onSpeakerSearchInfoUpload(SpeakerSearchInfoUploadBean bean) {

        }

        @Override
        public void onConnectSpkReq(ConnectSpeakerBean bean) {

        }

        @Override
        public void onDisconnectSpkReq(DisConnectSpeakerBean bean) {

        }

        @Override
        public void onAuthFeedback(AuthFeedbackBean bean) {

        }

        @Override
        public void onCustomTranslateSet(CustomTranslateBean bean) {

        }

        @Override
        public void onConnectRingReq(ConnectRingBean bean) {

        }

        @Override
        public void onDisconnectRingReq(DisconnectRingBean bean) {

        }

        @Override
        public void onRemoveRing(RemoveRingBean bean) {

        }

        @Override
        public void onRingStateUpload(RingStateUploadBean bean) {

        }

        @Override
        public void onRingBatteryUpload(RingBatteryUploadBean bean) {

        }

        @Override
        public void onRingSearchStateUpload(RingSearchStateUploadBean bean) {

        }

        @Override
        public void onRingUpdateFirmReq(RingUpdateFirmBean bean) {

        }

        /**
         * Like the other methods of this adapter, it is a no-op until a subclass overrides it.
         */
        @Override
        public void onUploadGlasLogReq(UploadGlasLogMessage bean) {

        }
    }

    /**
     * Declares one callback per message kind, each taking the bean Gson built from the message
     * text. Adding a message kind means adding a method here, a body in G2Listener and a case in
     * the switch, with a type string that does not begin with ack.
     */
    public interface IG2Listener {

        //眼镜画像
        void onGlasInfo(GlasInfoMessage bean);
        //眼镜画像
        void onGlasInfoReq(ReqGlasInfoMessage bean);

        //通知网络状态
        void onGlasNetChanged(NetStateMessage bean);

        void onSetNet(NetMessage bean);

        void onSetGlasLang(GlasSystemLangMessage bean);

        void onPromptSyncConfigs(PromptSyncConfigBean b);

        void onSetNetRemoveConfig(NetRemoveConfigMessage bean);

        void onSetTimeZone(TimeZoneMessage bean);

        void onPromptSyncStateUpload(PrompSyncStateUploadMessage bean);

        //重置
        void onResetGlasesReq(ResetMessage bean);

        //清除缓存
        void onCleanGlassesCacheReq(CleanCacheMessage bean);

        void onUpdateGlassesOSReq(UpdateGlassOsMessage bean);

        void onSetGlassesVolume(SetVolumeMessage bean);

        void onSetGlassesBrightness(SetBrightnessMessage bean);

        void onPromptSyncFileReq(PromptSyncFileReq r);

        void onPromptSyncFileCancel(PromptSyncFileCancelBean b);

        void onPromptSetFont(PromptSetFontBean b);

        void onPromptSetSpeed(PromptSetSpeedBean b);

        void onPromptSetLine(PromptSetLineBean b);

        void onPromptTurnPageMode(PromptTurnPageModeBean b);

        void onPromptSyncReadUpload(PromptSyncReadyUploadMessage b);

        /**
         * Shared by all ack-prefixed types; the Ack bean is built from the full message text, like
         * every other bean.
         */
        void onAck(Ack ack);

        /**
         * Fed by the type "trans_set_state".
         */
        void onTransState(TransSetStateBean b);

        void onTransStateReq(TransStateReqBean b);

        void onTransSetFont(TransSetFontBean b);

        void onTransEnableRed(TransEnableRedBean b);

        void onTransSetLang(TransSetLangBean b);

        void onTransSetRole(TransSetRoleBean b);

        void onTransSetLine(TransSetLineBean b);

        void onTransEnableWF(TransEnableWFBean b);

        void onTransOfflineLangListReq(TransOfflineLangListReqBean b);

        void onTransSetDisplayModeReq(TransDisplayModeSetBean b);

        void onTransDisplayModeListReq(TransDisplayModeListReqBean b);

        void onTransSyncConfig(TransSyncConfigBean b);

        void onTransDisplayModeListResp(TransDisplayModeListRespBean b);

        void onTransStateUpload(TransStateUploadBean b);

        void onTransStateOp(TransStateOpBean b);

        void onTransSetSoundSourceSeparationReq(TransSetSoundSourceSeparationBean b);

        void onSpeakerStateUpload(SpeakerStateUploadBean b);

        void onSpeakerBatteryUpload(SpeakerBatteryUploadBean b);

        void onFindSpkReq(FindSpeakerBean b);

        void onRemoveSpkReq(RemoveSpeakerBean b);

        void onSpeakerSearchStateUpload(SpeakerSearchStateUploadBean b);

        void onSpeakerSearchInfoUpload(SpeakerSearchInfoUploadBean b);

        void onConnectSpkReq(ConnectSpeakerBean b);

        void onDisconnectSpkReq(DisConnectSpeakerBean b);

        void onAuthFeedback(AuthFeedbackBean b);

        void onAuth(AuthBean b);

        void onGlasBatteryUpload(GlasBatteryUploadMessage b);

        void onGlasLogUploadState(GlasLogUploadStateMessage b);

        void onGlasNetScanItemChanged(NetScanItemMessage bean);

        void onGlasTransConfig();

        void onGlasTransOfflineLangListResp(TransOfflineLangListRespBean b);

        void onNetScanReq(NetScanMessage r);

        void onCustomTranslateSet(CustomTranslateBean b);

        void onConnectRingReq(ConnectRingBean b);

        void onDisconnectRingReq(DisconnectRingBean b);

        void onRemoveRing(RemoveRingBean b);

        void onRingStateUpload(RingStateUploadBean b);

        void onRingBatteryUpload(RingBatteryUploadBean b);

        void onRingSearchStateUpload(RingSearchStateUploadBean b);

        void onRingUpdateFirmReq(RingUpdateFirmBean b);

        /**
         * Fed by the type "upload_glas_log". Callbacks run on the thread that called parse, so
         * long work here delays the return of parse.
         */
        void onUploadGlasLogReq(UploadGlasLogMessage bean);

    }
}
