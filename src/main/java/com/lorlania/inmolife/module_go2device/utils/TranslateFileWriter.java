/*
 * Writes translation records to files in translateDir on a background HandlerThread, one file per
 * record. init must run first: it starts the thread, binds writeHandler to this callback and
 * stores the Context, which handleMessage casts to Activity for its dialogs. enqueueWrite posts
 * one WriteTask per bean and then an end task, and the single looper runs them in order. For each
 * task handleMessage builds a name from the mode prefix and the opening text, makes it unique with
 * makeUniqueName, and then appends text lines or writes one PDF.
 */
package com.lorlania.inmolife.module_go2device.utils;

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
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import logging.Logger2;
import resources.StringRes;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateFileWriter implements Handler.Callback {
    public Context context;
    public HandlerThread handlerThread;
    public Handler writeHandler;
    public String directionFile = Environment.getExternalStorageDirectory().getPath() + "/Documents/INMOTranslate/newDirectionTranslate.txt";
    public String asrFile = Environment.getExternalStorageDirectory().getPath() + "/Documents/temp/newAsrTranslate.txt";
    public HashMap cache = new HashMap();
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile TranslateFileWriter instance;
    /**
     * Every output file and the scan in makeUniqueName use this directory; the trailing slash lets
     * file names be appended directly.
     */
    public static String translateDir = Environment.getExternalStorageDirectory().getPath() + "/Documents/INMOTranslate/";

    public static TranslateFileWriter getInstance() {
        if (instance == null) {
            synchronized (TranslateFileWriter.class) {
                if (instance == null) {
                    instance = new TranslateFileWriter();
                }
            }
        }
        return instance;
    }

    public FileFilter txtFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith(".txt");
        }
    };

    // 文件名生成逻辑
    public static String makeUniqueName(String baseName) {
        // Lazy stem, trailing digit run and extension. With "P-a.txt" and "P-a2.pdf" already
        // present, "P-a.txt" yields "P-a3.txt", because the empty digit run counts as 0 and every
        // match raises maxNum to its number plus one. Extensions are not compared, so txt, doc and
        // pdf share one counter. A name the pattern rejects, such as one holding a line break,
        // comes back unchanged.
        Pattern pat = Pattern.compile("(.*?)(\\d*)\\.(txt|doc|pdf)");
        Matcher m = pat.matcher(baseName);
        List<File> list = FileUtils.listFilesInDir(translateDir);
        if (m.matches()) {
            String filesName = m.group(1);
            String filesNum = m.group(2);
            String extension = m.group(3);
            int maxNum = 0;
            for (File name : list) {
                Matcher m2 = pat.matcher(name.getName());
                if (m2.matches() && m2.group(1).equals(filesName)) {
                    String num = m2.group(2);
                    if (num.isEmpty()) num = "0";
                    try {
                        int myInt = Integer.parseInt(num);
                        maxNum = Math.max(maxNum, myInt + 1);
                    } catch (NumberFormatException e) {
                        maxNum = Math.max(maxNum, 1);
                    }
                }
            }
            if (maxNum > 0) {
                baseName = filesName + maxNum + "." + extension;
            }
        }
        return baseName;
    }


    /**
     * One queued job: type 0 is txt, 1 is doc and 2 is pdf. Any other type marks the end of a
     * batch and carries no bean.
     */
    public class WriteTask {
        public TranslateBean bean;
        public int type; //0-->txt 1-->doc 2-->pdf

        public TranslateBean getBean() {
            return bean;
        }

        public int getType() {
            return type;
        }

        public void setBean(TranslateBean bean) {
            this.bean = bean;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    // 生成文件标题的方法
    public final String buildFileTitle(List<TranslateContentBean> translateContentList) {
        StringBuilder title = new StringBuilder();
        for (TranslateContentBean bean : translateContentList) {
            title.append(bean.getContent());
            if (title.length() >= 16) {
                title = new StringBuilder(title.substring(0, 15)); // 截取前15个字符

                break;
            }
        }
        return title.toString();
    }

    /**
     * Must precede enqueueWrite, which would otherwise use a null writeHandler; each further call
     * starts another thread and replaces the handler.
     */
    public void init(Context context) {
        handlerThread = new HandlerThread("fileWrite:");
        handlerThread.start();
        writeHandler = new Handler(handlerThread.getLooper(), this);
        FileUtils.createOrExistsDir(translateDir);
        this.context = context;
    }

    /**
     * The end task is posted after every record, so the finished dialog follows the last file; an
     * empty list posts only the end task.
     */
    public void enqueueWrite(List<TranslateBean> beanList, int writeType) {
        for (TranslateBean bean : beanList) {
            WriteTask task = new WriteTask();
            task.setBean(bean);
            task.setType(writeType);
            Message msg = new Message();
            msg.obj = task;
            writeHandler.sendMessage(msg);
            Logger2.debug("FileWriteUtils 发送写入数据" + beanList.toString());
        }
        //写入结束任务
        WriteTask task = new WriteTask();
        task.setType(3);
        Message msg = new Message();
        msg.obj = task;
        writeHandler.sendMessage(msg);
    }

    /**
     * STSong-Light with UniGB-UCS2-H lets Chinese text render in the PDF; on failure this returns
     * null, which goes to Paragraph as is.
     */
    public Font createFont() {
        try {
            // 设置中文字体
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            // 创建字体
            return new Font(baseFont, 12, Font.NORMAL);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes all content as one paragraph into a new file, replacing any file of that name. The
     * finally block closes a stream that an exception left open; after success it closes it a
     * second time, which FileOutputStream allows.
     */
    public final boolean writePdf(String fileName, String content) {
        Document pdfDoc = new Document();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(translateDir + fileName);
            PdfWriter.getInstance(pdfDoc, fos);
            pdfDoc.open();
            pdfDoc.setPageCount(1);
            pdfDoc.add(new Paragraph(content, createFont()));
            pdfDoc.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("pdf写入失败" + e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isSuccessful = false;
        Logger2.info("正在写入数据:" + ((WriteTask) msg.obj).getType());
        String type = ".txt";
        if (((WriteTask) msg.obj).getType() == 0) {
            type = ".txt";
        } else if (((WriteTask) msg.obj).getType() == 1) {
            type = ".doc";
        } else if (((WriteTask) msg.obj).getType() == 2) {
            type = ".pdf";
        } else {
            // End marker: waits 800 ms and then shows the finished dialog.
            try {
                Thread.sleep(800);
            } catch (Exception e) {
                Logger2.error("Thread.sleep error:");
            }
            DialogHelper.companion.showLoading((Activity) this.context, this.context.getString(StringRes.file_write_finished));
            return true;
        }
        // A record with no content entries produces no file and no failure dialog, and the queue
        // moves on.
        if (((WriteTask) msg.obj).getBean().getTranslateContentList() == null || ((WriteTask) msg.obj).getBean().getTranslateContentList().size() == 0) {
            Logger2.error("该bean中没有翻译内容");
            return true;
        }
        String prefix;
        // Mode 0 and mode 1 get their own prefixes; every other mode value takes the mode-two
        // prefix.
        if (((WriteTask) msg.obj).getBean().getMode() == TranslateModes.defaultMode.getModeDefault()) {
            prefix = this.context.getString(StringRes.title_mode_default);
        } else if (((WriteTask) msg.obj).getBean().getMode() == TranslateModes.defaultMode.getModeOne()) {
            prefix = this.context.getString(StringRes.title_mode_one);
        } else {
            prefix = this.context.getString(StringRes.title_mode_two);
        }
        String title = prefix + "-" + buildFileTitle(((WriteTask) msg.obj).getBean().getTranslateContentList());
        // A prefix "P", the title "Hello worldagai" and ".pdf" give "P-Hello worldagai.pdf" before
        // numbering.
        String fileName = makeUniqueName(title + type);  // 获取不重复的文件名
        Logger2.info("文件名为:" + fileName);

        StringBuilder pdfContent = new StringBuilder();
        // 写入文件
        for (TranslateContentBean bean : ((WriteTask) msg.obj).getBean().getTranslateContentList()) {
            // Empty text is skipped. For txt and doc the lines are appended as plain text, and
            // each failed append is tried once more.
            if (!TextUtils.isEmpty(bean.getContent())) {
                if (type.equals(".pdf")) {
                    pdfContent.append(bean.getContent()).append("\n");

                } else {
                    // isSuccessful is replaced by each write, so the result checked below is the
                    // last write performed.
                    isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, bean.getContent() + "\n", true);
                    if (!isSuccessful) {
                        isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, bean.getContent() + "\n", true);
                    }
                }
            }
            // Each translation is followed by a blank line, which separates one content and
            // translation pair from the next.
            if (!TextUtils.isEmpty(bean.getTranslation())) {
                if (type.equals(".pdf")) {
                    pdfContent.append(bean.getTranslation()).append("\n\n");
                } else {
                    isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, bean.getTranslation() + "\n\n", true);
                    if (!isSuccessful) {
                        isSuccessful = FileIOUtils.writeFileFromString(translateDir + fileName, bean.getTranslation() + "\n\n", true);
                    }
                }
            }
        }
        // PDF text is collected first and written in one call, because writePdf creates the whole
        // file at once.
        if (type.equals(".pdf")) {
            Logger2.debug(pdfContent.toString());
            isSuccessful = writePdf(fileName, pdfContent.toString());
            pdfContent.setLength(0);
        }
        Logger2.debug("文件写入完成:" + fileName + ",isSuccessful:" + isSuccessful);
        try {
            // Each file is followed by a one-second pause on the writer thread, which delays the
            // next queued task.
            Thread.sleep(1000);
        } catch (Exception e) {
            Logger2.error("Thread.sleep error:");
        }
        // If every entry was empty, nothing was written, isSuccessful stays false and the failure
        // dialog appears.
        if (!isSuccessful) {
            DialogHelper.companion.showLoading((Activity) this.context, this.context.getString(StringRes.file_write_failed));
        }
        return true;
    }
}
