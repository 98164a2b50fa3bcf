/*
 * Holds a meeting URL, number and password in a message tagged meeting_info, and can cross Android
 * process boundaries as a Parcelable. writeToParcel and the CREATOR's createFromParcel must handle
 * the same three strings in the same order. The type field is not parceled; the new instance's own
 * field initializer sets it again.
 */
package com.lorlania.inmodatamodule.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "meeting_info")
public class MeetingBean extends AbstractInfo implements Parcelable {
    private String type = getType();

    private String meetingUrl;

    private String meetingNo;

    private String meetingPwd;

    /**
     * @return the meetingNo
     */
    public String getMeetingNo() {
        return meetingNo;
    }

    /**
     * @return the meetingPwd
     */
    public String getMeetingPwd() {
        return meetingPwd;
    }

    /**
     * @return the meetingUrl
     */
    public String getMeetingUrl() {
        return meetingUrl;
    }

    /**
     * @param meetingNo the meetingNo to set
     */
    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    /**
     * @param meetingPwd the meetingPwd to set
     */
    public void setMeetingPwd(String meetingPwd) {
        this.meetingPwd = meetingPwd;
    }

    /**
     * @param meetingUrl the meetingUrl to set
     */
    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    @Override public String toString() {
        return "MeetingBean{"
            + "type='"
            + type
            + '\''
            + ", meetingUrl='"
            + meetingUrl
            + '\''
            + ", meetingNo='"
            + meetingNo
            + '\''
            + ", meetingPwd='"
            + meetingPwd
            + '\''
            + '}';
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order (URL, number, password) must match the read order in createFromParcel, or
     * the values land in the wrong fields.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingUrl);
        dest.writeString(meetingNo);
        dest.writeString(meetingPwd);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances; newArray
     * returns a MeetingBean array of the requested size, with all entries null.
     */
    public static final Creator CREATOR = new Creator() {
        public MeetingBean createFromParcel(Parcel in) {
            MeetingBean mBean = new MeetingBean();
            mBean.meetingUrl = in.readString();
            mBean.meetingNo = in.readString();
            mBean.meetingPwd = in.readString();
            return mBean;
        }

        public Object[] newArray(int size) {
            return new MeetingBean[size];
        }
    };
}
