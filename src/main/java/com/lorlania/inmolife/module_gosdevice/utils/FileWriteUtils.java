/*
 * Saves translation records as .txt, .doc or PDF files in a shared Documents folder, one file per
 * record that has content, writing on a dedicated background thread. init() must run first: it
 * starts the HandlerThread, creates the folder and keeps the Context used for strings and
 * messages. enqueueWrites() posts one WriteTask per record with the chosen format number, then a
 * task with mode 3, which handleMessage() treats as the end marker and answers with a completion
 * message. release() quits the thread and drops the handler, so init() is needed again before more
 * writes.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lorlania.inmolife.module_base.beans.TranslateBean;
import com.lorlania.inmolife.module_base.beans.TranslateContentBean;
import com.lorlania.inmolife.module_base.utils.DialogHelper;
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;
import oc.StringRes;

public class FileWriteUtils implements Handler.Callback {
    /**
     * Every output file goes here; nextFileName() scans it to number repeated names.
     */
    public static String translateDir = Environment.getExternalStorageDirectory().getPath() + "/Documents/INMOTranslate/";
    public String directionFilePath = Environment.getExternalStorageDirectory().getPath() + "/Documents/INMOTranslate/newDirectionTranslate.txt";
    public  String asrFilePath = Environment.getExternalStorageDirectory().getPath() + "/Documents/temp/newAsrTranslate.txt";
    public HashMap cache = new HashMap();
    public HandlerThread handlerThread;
    public Handler handler;
    public int pendingCount = 0;

    public FileFilter txtFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith(".txt");
        }
    };
    public Context context;
    public static volatile FileWriteUtils instance;
    /**
     * Double-checked locking on the volatile field creates one instance even when threads race on
     * first use.
     */
    public static FileWriteUtils getInstance() {
        if (instance == null) {
            synchronized (FileWriteUtils.class) {
                if (instance == null) {
                    instance = new FileWriteUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Appends a number past the highest one already used for the same base name in translateDir.
     * The lazy first group plus greedy digits split "Talk-Hi2.txt" into base "Talk-Hi", "2" and
     * "txt". With "Talk-Hi.txt" and "Talk-Hi1.txt" on disk, no digits count as 0, so maxNum
     * becomes 2 and the result is "Talk-Hi2.txt". A name the pattern doesn't match is returned as
     * is.
     */
    public static String nextFileName(String fileName) {
        Pattern pattern = Pattern.compile("(.*?)(\\d*)\\.(txt|doc|pdf)");
        Matcher matcher = pattern.matcher(fileName);
        List<File> files = FileUtils.listFilesInDir(translateDir);
        if (matcher.matches()) {
            String base = matcher.group(1);
            String numStr = matcher.group(2);
            String ext = matcher.group(3);
            int maxNum = 0;
            for (File file : files) {
                Matcher fileMatcher = pattern.matcher(file.getName());
                // Only the base is compared, so files of any of the three extensions share one
                // numbering; the number in the given name itself plays no part.
                if (fileMatcher.matches() && fileMatcher.group(1).equals(base)) {
                    String fileNumStr = fileMatcher.group(2);
                    if (fileNumStr.isEmpty()) {
                        fileNumStr = "0";
                    }
                    int fileNum = Integer.parseInt(fileNumStr);
                    if (fileNum >= maxNum) {
                        maxNum = fileNum + 1;
                    }
                }
            }
            // Zero means no file has this base yet, so the name stays unnumbered.
            if(maxNum>0) {
                return base + maxNum + "." + ext;
            }
            return fileName;
        }
        return fileName;
    }

    /**
     * Clears the queued tasks and stops the writer thread; init() must run again before
     * enqueueWrites(), since handler becomes null.
     */
    public void release(){
        pendingCount=0;
        cache.clear();
        if(handlerThread!=null){
            handlerThread.quitSafely();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        handler=null;
        handlerThread=null;
    }
    /**
     * mode here is the output format (0 .txt, 1 .doc, 2 .pdf, anything else the end marker), not
     * the bean's translate mode.
     */
    public class WriteTask{
        public TranslateBean bean;
        public int mode;

        public TranslateBean getBean() {
            return bean;
        }

        public int getMode2() {
            return mode;
        }

        public void setBean(TranslateBean bean) {
            this.bean = bean;
        }

        public void setMode(int i) {
            this.mode = i;
        }
    }
    /**
     * Joins the records' source texts until the result reaches 16 characters, then cuts it to the
     * first 15. "Good morning" (12) plus "How are you" gives 23, cut to "Good morningHow"; shorter
     * totals are kept whole.
     */
    public final String buildFileTitle(List<TranslateContentBean> translateContentList) {
        StringBuilder sb = new StringBuilder();
        for (TranslateContentBean translate : translateContentList) {
            sb.append(translate.getContent());
            if(sb.length()>=16){
                sb = new StringBuilder(sb.substring(0, 15));
                break;
            }
        }
        return sb.toString();
    }


    public void init(Context context) {
        handlerThread = new HandlerThread("fileWrite:");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(),this);
        FileUtils.createOrExistsDir(translateDir);
        this.context=context;
    }
    /**
     * The single writer thread handles messages in order, so the end marker is handled after every
     * record's file.
     */
    public void enqueueWrites(List<TranslateBean>beans,int mode) {
        for (TranslateBean bean : beans) {
            WriteTask task = new WriteTask();
            task.setBean(bean);
            task.setMode(mode);
            Message msg = new Message();
            msg.obj = task;
            handler.sendMessage(msg);
            Logger2.d( "FileWriteUtils \u53d1\u9001\u5199\u5165\u6570\u636e"+beans.toString());
        }
        // 所有数据发送完后追加结束标记
        WriteTask task = new WriteTask();
        // 3 falls outside 0 to 2 and lands in handleMessage()'s final branch.
        task.setMode(3);
        Message msg = new Message();
        msg.obj = task;
        handler.sendMessage(msg);
    }

    /**
     * Builds a 12-point font from the named Chinese font and encoding; returns null when creation
     * throws.
     */
    public Font createPdfFont() {
        com.lowagie.text.Font font = null;
        try {
            BaseFont bf = BaseFont.createFont("STSong-Light",
                    "UniGB-UCS2-H",    // 横向字体
                    false);

            font =  new Font(bf, 12,
                    Font.NORMAL);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return font;
    }
        /**
         * Writes the whole string as one paragraph to translateDir plus fileName, replacing any
         * file of that name, and returns false when any step throws.
         */
        public final boolean writePdf(String fileName, String writeStr){
          boolean result = true;
            //创建 Document 对象
            Document document = new Document();
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(translateDir+fileName);
                PdfWriter.getInstance(document, fileOutputStream);
                // The document has to be open before add(); close() then finishes the PDF into the
                // stream.
                document.open();
                document.setPageCount(1);

                Paragraph paragraph = new Paragraph(writeStr, createPdfFont());
                document.add(paragraph);

                document.close();
                fileOutputStream.flush();
                fileOutputStream.close();
        } catch (Exception e) {
                result = false;
                Logger2.e("pdf\u5199\u5165\u5931\u8d25"+e);
            e.printStackTrace();
        } finally {
            // Also closes the stream when an exception skipped the close in the try block.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger2.i("\u6b63\u5728\u5199\u5165\u6570\u636e:"+((FileWriteUtils.WriteTask)msg.obj).getMode2());
        FileWriteUtils.WriteTask task = (FileWriteUtils.WriteTask) msg.obj;
        boolean isSuccessful = false;
        String fileExt = ".txt";//获取文件后缀
        StringBuilder stringBuilder = null;

           if (task.getMode2() == 0) {
               fileExt = ".txt";
           } else if (task.getMode2() == 1) {
               fileExt = ".doc";
           } else if (task.getMode2() == 2 ) {
               stringBuilder = new StringBuilder();
                  fileExt = ".pdf";
           }else {
                try {
                    // End marker: waits 800 ms on the writer thread, then shows the completion
                    // message; context must be the Activity given to init().
                    Thread.sleep(800);
                } catch (Exception ex) {
                    Logger2.e("Thread.sleep error:");
                }
                DialogHelper.Companion.showLoading((Activity) context,context.getString(StringRes.writeDoneMessage));
                return true;
           }


            // A record without content makes no file and shows no failure message.
            if (task.getBean().getTranslateContentList() == null || task.getBean().getTranslateContentList().size() == 0){
                Logger2.e("\u8be5bean\u4e2d\u6ca1\u6709\u7ffb\u8bd1\u5185\u5bb9");
                return true;
            }
            String fileName;

            // The prefix follows the bean's translate mode: defaultMode, modeOne, or a shared
            // prefix for any other value.
            if(task.getBean().getMode() == TranslateModes.modeHolder.getDefaultMode()){
                fileName = context.getString(StringRes.defaultModeFilePrefix);
            }else {
                if(task.getBean().getMode() == TranslateModes.modeHolder.getModeOne()){
                    fileName = context.getString(StringRes.modeOneFilePrefix);

                }else {
                    fileName = context.getString(StringRes.otherModeFilePrefix);
                }
            }

            // E.g. prefix P and title "Good morningHow" give "P-Good morningHow.txt" before
            // numbering.
            fileName += "-"+buildFileTitle(task.getBean().getTranslateContentList());

            fileName = nextFileName(fileName+fileExt);
            Logger2.i("\u6587\u4ef6\u540d\u4e3a:" + fileName);
            // Each source line ends in one newline and each translation in two, so pairs are split
            // by a blank line; empty parts are skipped. For .txt and .doc the same plain text is
            // appended straight to the file, each append tried at most twice; .pdf collects it
            // first.
            for (int i = 0; i < task.getBean().getTranslateContentList().size(); i++) {
                if(!TextUtils.isEmpty(  task.getBean().getTranslateContentList().get(i).getContent())) {
                    if (fileExt.equals(".pdf")) {
                        stringBuilder.append(task.getBean().getTranslateContentList().get(i).getContent()).append("\n");

                    } else {
                        // isSuccessful keeps the result of the latest append, and stays false when
                        // every part is empty.
                        isSuccessful = FileIOUtils.writeFileFromString(translateDir +fileName, task.getBean().getTranslateContentList().get(i).getContent() + "\n", true);
                        if (!isSuccessful){
                            isSuccessful = FileIOUtils.writeFileFromString(translateDir +fileName, task.getBean().getTranslateContentList().get(i).getContent() + "\n", true);
                        }
                    }
                }

                if(!TextUtils.isEmpty(  task.getBean().getTranslateContentList().get(i).getTranslation())) {
                    if (fileExt.equals(".pdf")) {
                        stringBuilder.append(task.getBean().getTranslateContentList().get(i).getTranslation()).append("\n\n");
                    } else {
                        isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, task.getBean().getTranslateContentList().get(i).getTranslation() + "\n\n", true);
                        if (!isSuccessful) {
                            isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, task.getBean().getTranslateContentList().get(i).getTranslation() + "\n\n", true);
                        }
                    }
                }
            }

            if (fileExt.equals(".pdf")) {
                Logger2.d(stringBuilder.toString());
                // The PDF is written once, after all lines are gathered.
                isSuccessful = writePdf(fileName, stringBuilder.toString());
                stringBuilder.setLength(0);
            }

            Logger2.d("\u6587\u4ef6\u5199\u5165\u5b8c\u6210:" + fileName+",isSuccessful:"+isSuccessful);

            try {
                // Each record holds the writer thread for 1 s after its file is done.
                Thread.sleep(1000);
            } catch (Exception ex) {
                Logger2.e("Thread.sleep error:");
            }
            // Success shows nothing per record; the end marker's message follows the last one.
            if (!isSuccessful){
                DialogHelper.Companion.showLoading((Activity) context,context.getString(StringRes.writeFailedMessage));
            }

        return true;
    }
}
