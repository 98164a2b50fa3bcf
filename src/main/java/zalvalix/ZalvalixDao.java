/*
 * Declares storage operations for ZalvalixV2 records: lookup by id, varargs upsert and update,
 * full listing, summary listing and deletion by id.
 */
package zalvalix;

import com.lorlania.inmolife.module_base.beans.ZalvalixV2;
import com.lorlania.inmolife.module_base.beans.ZalvalixV2Simple;

import java.util.List;

public interface ZalvalixDao {
    List<ZalvalixV2> findById(long id);

    void upsertAll(ZalvalixV2... clock);

    void updateAll(ZalvalixV2... clock);

    List<ZalvalixV2> getAll();

    List<ZalvalixV2Simple> getSummaries();

    void deleteById(long id);
}
