package eventsource;

import java.io.EOFException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/** A server-sent event reader. */
public final class EventSourceReader {
    public static final ByteString CRLF = ByteString.encodeUtf8("\r\n");
    public static final ByteString DATA = ByteString.encodeUtf8("data");
    public static final ByteString ID = ByteString.encodeUtf8("id");
    public static final ByteString EVENT = ByteString.encodeUtf8("event");
    public static final ByteString RETRY = ByteString.encodeUtf8("retry");

    public final BufferedSource source;
    public final Callback2 callback;

    public String lastEventId = null;

    public interface Callback2 {
        void onEvent(String id, String type, String data);
        void onRetry(long retryMs);
    }

    public EventSourceReader(BufferedSource source, Callback2 callback) {
        if (source == null) throw new NullPointerException("source == null");
        if (callback == null) throw new NullPointerException("callback == null");
        this.source = source;
        this.callback = callback;
    }

    /**
     * Reads one event. Returns false once no further line can be read.
     */
    public boolean readNextEvent() throws EOFException {
        // Starts from the last dispatched id, so an event without an id line repeats the previous
        // id.
        String id = lastEventId;
        String type = null;
        Buffer data = new Buffer();
        while (true) {
            long lineEnd = source.Z(CRLF);
            // A result of -1 ends reading with false. Data gathered for an event whose blank line
            // never arrived is dropped.
            if (lineEnd == -1L) return false;

            int c = source.c().f(0L);
            switch (c) {
                case '\r':
                // An empty line ends the current event.
                case '\n':
                    dispatchEvent(id, type, data);
                    return true;

                case 'd':
                    if (startsWithField(DATA)) {
                        readData(data, lineEnd);
                    } else {
                        source.j(lineEnd);
                        skipLineEnd();
                    }
                    break;

                case 'i':
                    if (startsWithField(ID)) {
                        id = readId(lineEnd);
                    } else {
                        source.j(lineEnd);
                        skipLineEnd();
                    }
                    break;

                case 'e':
                    if (startsWithField(EVENT)) {
                        type = readEvent(lineEnd);
                    } else {
                        source.j(lineEnd);
                        skipLineEnd();
                    }
                    break;

                case 'r':
                    if (startsWithField(RETRY)) {
                        readRetry(lineEnd);
                    } else {
                        source.j(lineEnd);
                        skipLineEnd();
                    }
                    break;
                // Unknown fields, and lines starting with ':', are skipped whole.
                default:
                    source.j(lineEnd);
                    skipLineEnd();
            }
        }
    }

    /**
     * For example, the lines "data: a", "data: b" and a blank line build the buffer "\na\nb",
     * which is dispatched as "a\nb". An event with no data lines leaves lastEventId unchanged even
     * if it had an id line.
     */
    public void dispatchEvent(String id, String type, Buffer data) throws EOFException {
        skipLineEnd();

        // An empty data buffer dispatches nothing.
        if(data.T()==0) return;

        // Otherwise, set the last event ID to the value of this variable.
        lastEventId = id;

        // Dispatch the event.
        data.j(1L); // Drop the leading line feed.
        callback.onEvent(id, type, data.C());
    }

    /** Returns true if the next bytes match {@code field}, followed by ':', '\r' or '\n'. */
    public boolean startsWithField(ByteString field) {
        // For example, "identity: x" is not an id field, because 't' follows "id".
        if (!source.rangeEquals(0L, field)) return false;
        int next = source.c().f(field.size());
        return next == ':' || next == '\r' || next == '\n';
    }

    public void readData(Buffer data, long lineEnd) throws EOFException {
        // If the field name is "data"
        /* Prefix each value with a line feed; the first one is dropped on dispatch. */
        data.R('\n');

        /* Append the field value to the data buffer. */
        long fieldStart = readFieldValueOffset(DATA.size());
        // The length counts from line start, matching what readFieldValueOffset returns. For
        // "data: x", lineEnd 7 minus fieldStart 6 copies 1 byte.
        source.W(data, lineEnd - fieldStart);

        skipLineEnd();
    }

    public String readId(long lineEnd) throws EOFException {
        // If the field name is "id"
        long fieldStart = readFieldValueOffset(ID.size());
        // "id" or "id:" with no value gives null, and a dispatched event then stores null as
        // lastEventId.
        String id = (lineEnd != fieldStart) ? source.p(lineEnd - fieldStart) : null;
        skipLineEnd();
        return id;
    }

    public String readEvent(long lineEnd) throws EOFException {
        // If the field name is "event"
        // Set the event type to the field value.
        long fieldStart = readFieldValueOffset(EVENT.size());
        String type = (lineEnd != fieldStart) ? source.p(lineEnd - fieldStart) : null;
        skipLineEnd();

        return type;
    }

    public void readRetry(long lineEnd) throws EOFException {
        long fieldStart = readFieldValueOffset(RETRY.size());
        // An empty or non-numeric value, and a value of -1, are dropped without calling onRetry.
        String retryString = source.p(lineEnd - fieldStart);
        long retryMs = -1L;
        try {
            retryMs = Long.parseLong(retryString);
        } catch (NumberFormatException e) { }

        if(retryMs!=-1L) callback.onRetry(retryMs);

        skipLineEnd();
    }

    /**
     * Consume CRLF, CR, or LF. This consumes '\r\n' as a single token to correctly handle event
     * streams that delimit lines by '\r\n'.
     */
    public void skipLineEnd() throws EOFException {
        int b = source.readByte() & 0xff;
        if (b == '\r' && source.k(1L) && source.c().f(0L) == '\n') {
            source.j(1L); // Consume '\n' of '\r\n'.
        }
    }

    /**
     * Consume the colon, typically followed by a single space. Returns the number of characters
     * consumed.
     */
    public long readFieldValueOffset(long fieldEnd) {
        // For example, "data: x" returns 6 (4 plus colon plus space), and "data:  x" also returns
        // 6, keeping the second space. A bare "data" returns 4, which gives an empty value.
        long fieldValueOffset = fieldEnd;
        source.j(fieldEnd);
        // If the first character is a U+003A COLON character (:), then remove this character.
        if (source.c().f(0L) == ':') {
            source.j(1L);
            fieldValueOffset++;

            // If the first character is a U+0020 SPACE character, remove this character.
            if (source.c().f(0L) == ' ') {
                source.j(1L);
                fieldValueOffset++;
            }
        }
        return fieldValueOffset;
    }
}
