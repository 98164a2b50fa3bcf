/*
 * Packs clock and weather data as ten bytes: year, month, day, weekday, hour, minute, second, the
 * 12/24-hour flag, weather icon and temperature. The date and time setters clamp their inputs into
 * fixed ranges before the one-byte casts. Icon and temperature are cast as given.
 */
package device.bean;

import text.ByteUtils;

public class TimeWeatherBean extends DataBean {

    // 12/24小时显示切换 1字节 1:24小时  2:12小时
    public boolean is24Format = true;
    // 天气数据 1字节 当前天气
    public int weatherIcon;
    // 温度 1字节 当前天气温度
    public int temp;
    /**
     * Fields start at 0, so month and day stay 0 unless their setters run, even though those
     * setters never store a value below 1.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int weekday;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];

        results = ByteUtils.append(results, (byte) year);
        results = ByteUtils.append(results, (byte) month);
        results = ByteUtils.append(results, (byte) day);
        // 1字节 星期 0-6
        results = ByteUtils.append(results, (byte) weekday);
        results = ByteUtils.append(results, (byte) hour);
        results = ByteUtils.append(results, (byte) minute);
        results = ByteUtils.append(results, (byte) second);
        results = ByteUtils.append(results, !is24Format ? (byte) 0x02 : (byte) 0x01);
        // 1字节 当前天气
        results = ByteUtils.append(results, (byte) weatherIcon);
        // 1字节 温度
        results = ByteUtils.append(results, (byte) temp);

        return results;
    }

    public void setDay(int day) {
        // Values are clamped, not wrapped: 0 becomes 1 and 32 becomes 31. The day is not checked
        // against the month, so 31 is accepted for any month.
        if (day < 1) {
            this.day = 1;
        } else if (day > 31) {
            this.day = 31;
        } else {
            this.day = day;
        }
    }

    public void setHour(int hour) {
        if (hour < 0) {
            this.hour = 0;
        } else if (hour > 23) {
            this.hour = 23;
        } else {
            this.hour = hour;
        }
    }

    public void setMinute(int minute) {
        if (minute < 0) {
            this.minute = 0;
        } else if (minute > 59) {
            this.minute = 59;
        } else {
            this.minute = minute;
        }
    }

    public void setMonth(int month) {
        if (month < 1) {
            this.month = 1;
        } else if (month > 12) {
            this.month = 12;
        } else {
            this.month = month;
        }
    }

    /**
     * Out-of-range seconds are pinned to the nearest bound: 75 is stored as 59 and -1 as 0.
     */
    public void setSecond(int second) {
        if (second < 0) {
            this.second = 0;
        } else if (second > 59) {
            this.second = 59;
        } else {
            this.second = second;
        }
    }

    /**
     * The temperature is cast as is, so -5 packs as 0xFB in two's complement.
     */
    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    /**
     * The weekday is pinned to 0–6, so 7 becomes 6, not 0.
     */
    public void setWeekday(int weekday) {
        if (weekday < 0) {
            this.weekday = 0;
        } else if (weekday > 6) {
            this.weekday = 6;
        } else {
            this.weekday = weekday;
        }
    }

    /**
     * The year is held to 0–63, so 64 is stored as 63 rather than rolling over.
     */
    public void setYear(int year) {
        if (year < 0) {
            this.year = 0;
        } else if (year > 63) {
            this.year = 63;
        } else {
            this.year = year;
        }
    }

    @Override
    public String toString() {
        return "TimeWeatherBean{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", is24Format=" + is24Format +
                ", weatherIcon=" + weatherIcon +
                ", temp=" + temp +
                '}';
    }
}
