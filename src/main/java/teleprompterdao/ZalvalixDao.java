package teleprompterdao;

import com.lorlania.inmolife.module_base.beans.ZalvalixBean;

import java.util.List;

/**
 * Access to the first teleprompter table, zalvalix (ZalvalixDb). ZalvalixDaoImpl maps each call to
 * SQL on that table.
 */
public interface ZalvalixDao {
    int getCount();

    ZalvalixBean getById(int id);

    List<ZalvalixBean> getAll();

    List<String> getAllTitles();

    void insert(ZalvalixBean bean);

    void update(ZalvalixBean bean);

    void deleteById(int id);
}
