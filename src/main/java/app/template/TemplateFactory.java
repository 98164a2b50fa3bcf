/*
 * Builds device packets, one method per command, by putting a bean into a matching template and
 * calling toPacket, or toBytes for the state queries. Long text is encoded as UTF-8 and split by
 * ByteUtils with a size of 200. Each chunk goes in its own packet that carries its 1-based index
 * and the total count. A shared instance, created lazily, owns a CommandDispatcher that takes
 * incoming bytes and reports to a listener, plus an id counter.
 */
package app.template;

import com.caldano.inmogosdatamodule.bean.TranslateBean;
import com.caldano.inmogosdatamodule.config.TranslateMode;
import com.caldano.inmogosdatamodule.config.TranslateModeConfig;
import com.caldano.inmogosdatamodule.template.ActionTemplate;
import com.caldano.inmogosdatamodule.template.AITemplate;
import com.caldano.inmogosdatamodule.template.ClearTimeoutTemplate;
import com.caldano.inmogosdatamodule.template.DialogTemplate;
import com.caldano.inmogosdatamodule.template.InfoTemplate;
import com.caldano.inmogosdatamodule.template.ListTemplate;
import com.caldano.inmogosdatamodule.template.LocationTemplate;
import com.caldano.inmogosdatamodule.template.MessageTemplate;
import com.caldano.inmogosdatamodule.template.NaviTemplate;
import com.caldano.inmogosdatamodule.template.NotificationTemplate;
import com.caldano.inmogosdatamodule.template.PromptTemplate;
import com.caldano.inmogosdatamodule.template.SendDataTemplate;
import com.caldano.inmogosdatamodule.template.SettingsTemplate;
import com.caldano.inmogosdatamodule.template.SystemStateTemplate;
import com.caldano.inmogosdatamodule.template.TextTemplate;
import com.caldano.inmogosdatamodule.template.TranslateModeConfigTemplate;
import com.caldano.inmogosdatamodule.template.TranslateModeTemplate;
import com.caldano.inmogosdatamodule.template.TranslateTemplate;
import com.caldano.inmogosdatamodule.template.VersionTemplate;
import com.caldano.inmogosdatamodule.template.WearDetectionTemplate;
import com.caldano.inmogosdatamodule.template.ResetTemplate;
import com.caldano.inmogosdatamodule.template.WearTemplate;

import device.bean.BindBean;
import device.bean.BrightnessBean;
import device.bean.CallBean;
import device.bean.ActivateBean;
import device.bean.LanguageBean2;
import device.bean.MessageBean2;
import device.bean.PairBean;
import device.bean.PhoneNotifyBean;
import device.bean.PhoneNotifyTimeBean;
import device.bean.PromptBean;
import device.bean.ProgressData;
import device.bean.SingleLanguageBean;
import device.bean.SwitchBean;
import device.bean.TimeWeatherBean;
import device.bean.ToggleBean;
import device.bean.ValueBean;
import device.bean.WearDetectionBean;

import app.protocol.CommandDispatcher;
import text.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TemplateFactory {
    /**
     * Receives incoming bytes through setHandlerData and reports to the listener given to
     * setHandlerListener; both calls are skipped while it is null.
     */
    public CommandDispatcher handler;
    /**
     * Source of nextId; it starts at 0 and is shared by every caller of this factory.
     */
    public AtomicInteger counter;
    /**
     * Created by the first getInstance call; the constructor is public, so other factories can
     * still exist beside it.
     */
    public static TemplateFactory instance;

    public static void setDebugEnabled(boolean debugEnabled) {
        TemplateFactory.debugEnabled = debugEnabled;
    }

    /**
     * Static, so setDebugEnabled changes it for every factory at once.
     */
    public static boolean debugEnabled = false;

    public TemplateFactory() {
        handler = new CommandDispatcher();
        counter = new AtomicInteger(0);
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * an instance.
     */
    public static synchronized TemplateFactory getInstance() {
        if(instance == null){
            instance = new TemplateFactory();
        }

        return instance;
    }

    /**
     * getAndIncrement returns the value before it adds one, so ids run 0, 1, 2 across threads
     * until int overflow wraps them.
     */
    public int nextId(){
        return counter == null ? 0 : counter.getAndIncrement();
    }

    /**
     * Sends a default ActivateBean through WearTemplate; notifyGlasssesReset sends the same kind
     * of bean through ResetTemplate.
     */
    public ProgressData buildStateConfig(){
        ActivateBean bean = new ActivateBean();
        WearTemplate wearTemplate = new WearTemplate();
        wearTemplate.setAppData(bean);
        return wearTemplate.toPacket();
    }

    public ProgressData notifyGlasssesReset(){
        ResetTemplate resetTemplate = new ResetTemplate();
        resetTemplate.setAppData(new ActivateBean());
        return resetTemplate.toPacket();
    }

    /**
     * Passes the caller's PairBean on unchanged, so ListTemplate alone shapes the packet.
     */
    public ProgressData buildTemplateConfig(PairBean bean){
        ListTemplate listTemplate = new ListTemplate();
        listTemplate.setAppData(bean);
        return listTemplate.toPacket();
    }

    /**
     * Uses a fresh bean, so stayTime is the only field the caller controls.
     */
    public ProgressData buildSelectTemplate(int stayTime){
        PhoneNotifyTimeBean bean = new PhoneNotifyTimeBean();

        // Printed before setStayTime, so the output shows the bean's default fields.
        System.out.println("bean: " + bean.toString());

        bean.setStayTime(stayTime);
        ClearTimeoutTemplate clearTimeoutTemplate = new ClearTimeoutTemplate();
        clearTimeoutTemplate.setAppData(bean);
        return clearTimeoutTemplate.toPacket();
    }

    public ProgressData buildFeatureConfig(LanguageBean2 bean){
        NotificationTemplate notificationTemplate = new NotificationTemplate();
        notificationTemplate.setAppData(bean);
        return notificationTemplate.toPacket();
    }

    /**
     * The flag travels in a SingleLanguageBean inside TextTemplate; this pairing, not the method
     * name, defines the packet.
     */
    public ProgressData buildPowerConfig(boolean enable){
        SingleLanguageBean sb = new SingleLanguageBean();
        sb.setEnabled(enable);
        TextTemplate textTemplate = new TextTemplate();
        textTemplate.setAppData(sb);
        return textTemplate.toPacket();
    }
    //翻译模式选择
    public ProgressData buildTranslateModeConfig(TranslateMode mode){
        // The mode is set on the template directly instead of through a bean.
        TranslateModeTemplate translateModeTemplate = new TranslateModeTemplate();
        translateModeTemplate.setTranslateMode(mode);
        return translateModeTemplate.toPacket();
    }

    public ProgressData buildScreenConfig(boolean enable){
        ToggleBean toggleBean = new ToggleBean();
        toggleBean.setEnabled(enable);
        ActionTemplate actionTemplate = new ActionTemplate();
        actionTemplate.setAppData(toggleBean);
        return actionTemplate.toPacket();
    }

    public ProgressData buildSleepConfig(boolean enable){
        WearDetectionBean bean = new WearDetectionBean();
        bean.setEnabled(enable);
        WearDetectionTemplate detectionTemplate = new WearDetectionTemplate();
        detectionTemplate.setAppData(bean);

        return  detectionTemplate.toPacket();
    }

    public ProgressData buildAiConfigAlt(BindBean bindBean){
        SendDataTemplate sendDataTemplate = new SendDataTemplate();
        sendDataTemplate.setAppData(bindBean);

        return sendDataTemplate.toPacket();
    }


    public ProgressData buildSystemConfig(TimeWeatherBean bean){
        VersionTemplate template = new VersionTemplate();
        template.setAppData(bean);
        return template.toPacket();
    }


    public ProgressData buildInfoUpdate(BrightnessBean bean){
        InfoTemplate template = new InfoTemplate();
        template.setAppData(bean);
        return template.toPacket();
    }

    public ProgressData buildNaviUpdate(CallBean bean){
        DialogTemplate dialogTemplate = new DialogTemplate();
        dialogTemplate.setAppData(bean);
        return dialogTemplate.toPacket();
    }

    public ProgressData buildNaviConfig(PhoneNotifyBean bean){
        SettingsTemplate settingsTemplate = new SettingsTemplate();
        settingsTemplate.setAppData(bean);
        return settingsTemplate.toPacket();
    }

    //AI模式更新
    public List<ProgressData> buildAiUpdates(MessageBean2 bean2){
        AITemplate template = new AITemplate(AITemplate.AIType.UPDATE);
        template.setAppData(bean2);
        List<ProgressData> list = new ArrayList<>();

        // An empty title returns an empty list, so the caller gets no packets.
        if (bean2.getTitle().length() <= 0)
        {
            return list;
        }

        // Chunks are cut from the UTF-8 encoding, so the 200 counts bytes, not characters.
        byte[] content = bean2.getTitle().getBytes(StandardCharsets.UTF_8);
        byte[][] subPackage = ByteUtils.splitBytes(content, 200);

        int len = subPackage.length;

        for (int i = 0; i < len; i++)
        {
            byte[] buffer = subPackage[i];

            // Each chunk gets a new bean, so no two packets share fields.
            MessageBean2 bean = new MessageBean2();

            // count holds the total and type the 1-based index; for three chunks the packets carry
            // (3,1), (3,2) and (3,3).
            bean.setCount(len);
            bean.setType(i+1);

            bean.setPayload(buffer);
            // Copies the caller's enabled and repeating flags into every chunk, so all packets
            // agree.
            bean.setEnabled(bean2.getEnabled());
            bean.setRepeating(bean2.getRepeating());

            // A new template for each chunk, built from that chunk's bean alone.
            AITemplate defaultTemplate = new AITemplate(AITemplate.AIType.UPDATE);
            defaultTemplate.setAppData(bean);

            list.add(defaultTemplate.toPacket());

        }


        return list;

    }


    //翻译内容更新
    public List<ProgressData> buildTranslateUpdates(TranslateBean bean){
        List<ProgressData> list = new ArrayList<>();
        // Original text chunks are listed first and translated chunks after them, numbered as one
        // sequence.
        byte[] contentBuffer = bean.getOriginalContent().getBytes(StandardCharsets.UTF_8);

        byte[][] array = ByteUtils.splitBytes(contentBuffer, 200);

        byte[] contentBuffer2 = bean.getTranslateContent().getBytes(StandardCharsets.UTF_8);
        byte[][] array2 = ByteUtils.splitBytes(contentBuffer2, 200);
        // The total covers both texts; e.g. 2 original and 3 translated chunks give a total of 5,
        // with original packets numbered 1 and 2 and translated packets 3 to 5.
        int totalCount = array.length + array2.length;
        // One template is reused: setAppData replaces its bean right before each toPacket call.
        TranslateTemplate template = new TranslateTemplate(TranslateTemplate.TranslateType.UPDATE);
        int count = 0;
        if(array.length > 0){

            for (int i = 0; i < array.length; i++) {

                TranslateBean bean2 = new TranslateBean();
                // false marks original text; the translated loop below sets true.
                bean2.setTranslateContentFlag(false);
                bean2.setType(bean.getType());
                bean2.setTotalCount(totalCount);
                bean2.setCurrentCount(i+1);

                bean2.setLength(array[i].length);
                bean2.setContentBytes(array[i]);

                // 设置 payload

                template.setAppData(bean2);
                list.add(template.toPacket());
                // Ends equal to array.length, which becomes the offset for translated chunk
                // numbers.
                count ++;

            }


        }


        if(array2.length > 0){

            for(int i = 0;i < array2.length; i++){
                TranslateBean bean2 = new TranslateBean();
                bean2.setTranslateContentFlag(true);
                bean2.setType(bean.getType());
                bean2.setTotalCount(totalCount);
                // Continues after the last original chunk instead of starting again at 1.
                bean2.setCurrentCount(count+i+1);


                bean2.setLength(array2[i].length);
                bean2.setContentBytes(array2[i]);

                template.setAppData(bean2);
                list.add(template.toPacket());

            }

        }

        return list;
    }

    //对话翻译内容更新
    public List<ProgressData> buildTranslateDialogueUpdates(TranslateBean bean){
        List<ProgressData> list = new ArrayList<>();
        // Same chunking and numbering as buildTranslateUpdates, but with the DIALOGUE_UPDATE type,
        // and the mode is copied into each chunk.
        byte[] contentBuffer = bean.getOriginalContent().getBytes(StandardCharsets.UTF_8);

        byte[][] array = ByteUtils.splitBytes(contentBuffer, 200);

        byte[] contentBuffer2 = bean.getTranslateContent().getBytes(StandardCharsets.UTF_8);
        byte[][] array2 = ByteUtils.splitBytes(contentBuffer2, 200);
        int totalCount = array.length + array2.length;
        TranslateTemplate template = new TranslateTemplate(TranslateTemplate.TranslateType.DIALOGUE_UPDATE);
        int count = 0;
        if(array.length > 0){

            for (int i = 0; i < array.length; i++) {

                TranslateBean bean2 = new TranslateBean();
                bean2.setTranslateContentFlag(false);
                bean2.setType(bean.getType());
                bean2.setTotalCount(totalCount);
                bean2.setCurrentCount(i+1);
                // Mode is copied to every chunk, original and translated alike.
                bean2.setMode(bean.getMode());

                bean2.setLength(array[i].length);
                bean2.setContentBytes(array[i]);

                // 设置 payload

                template.setAppData(bean2);
                list.add(template.toPacket());
                count ++;



            }


        }


        if(array2.length > 0){

            for(int i = 0;i < array2.length; i++){
                TranslateBean bean2 = new TranslateBean();
                bean2.setTranslateContentFlag(true);
                bean2.setType(bean.getType());
                bean2.setTotalCount(totalCount);
                bean2.setCurrentCount(count+i+1);
                bean2.setMode(bean.getMode());


                bean2.setLength(array2[i].length);
                bean2.setContentBytes(array2[i]);

                template.setAppData(bean2);

                list.add(template.toPacket());


            }

        }

        return list;
    }

    /**
     * isOriginal is passed to setEnabled on the template.
     */
    public ProgressData buildTranslateModeUpdate(TranslateModeConfig config, boolean isOriginal){
        TranslateModeConfigTemplate configTemplate = new TranslateModeConfigTemplate();
        configTemplate.setTranslateModeConfig(config);
        configTemplate.setEnabled(isOriginal);
        return configTemplate.toPacket();
    }

    /**
     * The two roaming builders differ only in the SwitchBean flag inside MessageTemplate.
     */
    public ProgressData buildNetworkNotRoamingOff(){
        MessageTemplate messageTemplate = new MessageTemplate();
        messageTemplate.setAppData(new SwitchBean(false));
        return messageTemplate.toPacket();
    }

    public ProgressData buildNetworkNotRoamingOn(){
        MessageTemplate messageTemplate = new MessageTemplate();
        messageTemplate.setAppData(new SwitchBean(true));
        return messageTemplate.toPacket();
    }

    //获取电量数据
    public byte[] getBatteryState() {
        // These getters return raw bytes from toBytes, not ProgressData packets like the
        // builders do.
        return new SystemStateTemplate(SystemStateTemplate.Type.BATTERY).toBytes();
    }


    //获取亮度数据
    public byte[] getBrightnessState() {
        // Like getBatteryState, each state getter builds a new SystemStateTemplate for one type on
        // every call.
        return new SystemStateTemplate(SystemStateTemplate.Type.BRIGHTNESS).toBytes();
    }

    //获取心跳数据
    public byte[] getHeartState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.HEART).toBytes();
    }


    //获取语言数据
    public byte[] getLanguageState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.LANGUAGE).toBytes();
    }


    //获取通知时间数据
    public byte[] getNotifyTimeState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.NOTIFYSTATYTIME).toBytes();
    }


    //获取翻译模式数据
    public byte[] getTranslateModeState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.SELECTTRANSLATEMODE).toBytes();
    }


    //获取步数
    public byte[] getStepCountState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.STEPCOUNT).toBytes();
    }

    //获取版本号
    public byte[] getVersionState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.VERSION).toBytes();
    }


    //获取佩戴检测数据
    public byte[] getWearDetectionState() {
        return new SystemStateTemplate(SystemStateTemplate.Type.WEARDETECTION).toBytes();
    }

    //传入数据
    public void setHandlerData(byte[] data){
        // Incoming bytes are dropped without notice while handler is null.
        if(handler != null){
            handler.onReceive(data);
        }
    }

    //设置监听
    public void setHandlerListener(CommandDispatcher.Listener listener){
        // The listener is not stored when handler is null, so a later handler would have none.
        if (handler != null) {
            handler.setListener(listener);
        }
    }

    //AI模式 开始
    public ProgressData aiStart(){
        // Each control command is a new template with only its type set and no app data.
        return new AITemplate(AITemplate.AIType.START).toPacket();
    }

    //AI录音 开始
    public ProgressData aiStartRecording(){
        return new AITemplate(AITemplate.AIType.START_RECORD).toPacket();
    }


    //AI录音 停止
    public ProgressData aiStopRecording(){
        return new AITemplate(AITemplate.AIType.STOP_RECORD).toPacket();
    }

    //AI关闭
    public ProgressData aiStop(){
        return new AITemplate(AITemplate.AIType.STOP).toPacket();
    }

    //百度导航 开始
    public ProgressData naviStartBaidu(){
        // The two navigation start commands differ only in their NaviType.
        return new NaviTemplate(NaviTemplate.NaviType.STARTBAIDUNAVI).toPacket();
    }

    //MapBox 开始
    public ProgressData naviStartMapbox(){
        return new NaviTemplate(NaviTemplate.NaviType.STARTMAPBOXNAVI).toPacket();
    }

    //导航 结束
    public ProgressData naviStop(){
        return new NaviTemplate(NaviTemplate.NaviType.STOP).toPacket();
    }

    //Prompter 开始
    public ProgressData promptStart(){
        return new PromptTemplate(PromptTemplate.PromptType.START).toPacket();
    }

    //Prompter 结束
    public ProgressData promptStop(){
        return new PromptTemplate(PromptTemplate.PromptType.STOP).toPacket();
    }

    //Prompter Autoplay 开始
    public ProgressData promptAutoplayStart(){
        return new PromptTemplate(PromptTemplate.PromptType.AUTOPLAY_START).toPacket();
    }

    //Prompter Autoplay 结束
    public ProgressData promptAutoplayStop(){
        return new PromptTemplate(PromptTemplate.PromptType.AUTOPLAY_STOP).toPacket();
    }

    //翻译 开始
    public ProgressData translateStart(){
        return new TranslateTemplate(TranslateTemplate.TranslateType.START).toPacket();
    }

    //翻译 停止
    public ProgressData translateStop(){
        return new TranslateTemplate(TranslateTemplate.TranslateType.STOP).toPacket();
    }

    //翻译 开始录音
    public ProgressData translateStartRecord(){
        return new TranslateTemplate(TranslateTemplate.TranslateType.START_RECORD).toPacket();
    }

    //翻译 停止录音
    public ProgressData translateStopRecord(){
        return new TranslateTemplate(TranslateTemplate.TranslateType.STOP_RECORD).toPacket();
    }

    /**
     *
     * Prompter 内容更新
     * **/
    public synchronized List<ProgressData> buildPromptUpdates(PromptBean bean) {

        List<ProgressData> list = new ArrayList<>();

        // Empty content returns an empty list, so neither the chunks nor the position packet is
        // sent.
        if (bean.getContent().length() <= 0)
        {
            return list;
        }
        else
        {

            // splitToList takes the string itself, while the other builders encode it to UTF-8
            // before splitting.
            List<byte []> contentBuffers = ByteUtils.splitToList(bean.getContent(), 200);

            int len = contentBuffers.size();

            for (int i = 0; i < len; i++) {

                // 截取字节数组的一部分
                byte[] buffer = contentBuffers.get(i);
                PromptBean bean2 = new PromptBean();
                // Numbered like buildAiUpdates: the total first, then the 1-based index of this
                // chunk.
                bean2.setTotalCount(len);
                bean2.setCurrentCount(i + 1);

                bean2.setContentBytes(buffer);
                // Every chunk carries the caller's font size.
                bean2.setFontSize(bean.getFontSize());


                // 设置 payload
                PromptTemplate template = new PromptTemplate(PromptTemplate.PromptType.UPDATE);
                // Each chunk gets its own PromptTemplate, while the translate builders reuse one.
                template.setAppData(bean2);

                list.add(template.toPacket());

            }

            // After the content chunks, one LocationTemplate packet carries the bean's percent in
            // a ValueBean, so the list holds len + 1 packets.
            ValueBean bean3 = new ValueBean();
            bean3.setValue(bean.getPercent());
            LocationTemplate locationTemplate = new LocationTemplate();
            locationTemplate.setAppData(bean3);

            list.add(locationTemplate.toPacket());




        }

        return list;

    }

}
