/*
 * Declares the storage operations for TranslateBean records: reading all or only the newest rows,
 * listing ids, inserting, updating and deleting.
 */
package app.translate.data;

import com.lorlania.inmolife.module_base.beans.TranslateBean;

import java.util.List;

public interface TranslateDao {
    List<TranslateBean> getAll();

    List<TranslateBean> getLatest(int limit);

    void delete(TranslateBean record);

    void deleteList(List<TranslateBean> list);

    List<Integer> getAllIds();

    void insert(TranslateBean record);

    void update(TranslateBean record);
}
