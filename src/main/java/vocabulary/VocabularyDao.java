/*
 * Declares data access for CustomVocabulary records: varargs insert, delete and update, a full
 * listing, and lookup by creation time.
 */
package vocabulary;

import com.lorlania.inmolife.module_base.beans.CustomVocabulary;

import java.util.List;

public interface VocabularyDao {

    void insert(CustomVocabulary... vocabularies);

    void delete(CustomVocabulary... vocabularies);

    void update(CustomVocabulary... vocabularies);

    List<CustomVocabulary> getAll();

    List<CustomVocabulary> getByCreationTime(long creationTime);

}
