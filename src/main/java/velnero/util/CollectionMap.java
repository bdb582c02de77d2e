package velnero.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is meant as a generic storage object for Collections.  
 * It stores Collection Objects by a unique key.
 */
public final class CollectionMap {

  /**
   * Used to generate unique keys.
   */
  private static int keyInt = 0;

  /**
   * The data map.
   */
  private static Map map =
      Collections.synchronizedMap(new HashMap());

  //**************************************************
  // Public static methods
  //**************************************************

  /**
   * Adds a collection, associated with a unique key.
   *
   * @param namePrefix the name to use as the beginning of the key.
   * @param collection the collection to add
   * @return a key to be used to access the collection via this class's
   * getCollection method 
   */
  public static Object addCollection(String namePrefix, Collection collection) {
    // The counter suffix makes each key unique within this JVM run even when the same prefix is
    // reused, e.g. "orbit.1", "orbit.2".
    String key = namePrefix + "." + newKey();
    map.put(key, collection);
    return key;
  }

  //**************************************************
  // Private methods
  //**************************************************
  
  /**
   * Generates a new unique key.
   * 
   * @return the new key
   */
  private static synchronized int newKey() {
    // Synchronized so two callers can never receive the same number; the counter starts at 0, so
    // the first key ends in ".1".
    return ++keyInt;
  }

  /**
   * Adds an element to a already-specified collection object.
   *
   * @param collectionKey the key to the collection
   * @param entry the element to add to the collection
   */
  public static void addToCollection(Object collectionKey, Object entry) {
    // Throws NullPointerException when no collection is stored under the key, including after
    // removeCollection.
    Collection myCollection = (Collection)map.get(collectionKey);
    myCollection.add(entry);
  }

  /**
   * Returns the specified collection
   *
   * @param collectionKey the key to the collection
   */
  public static Collection getCollection(Object collectionKey) {
    // Returns null for an unknown or removed key.
    return (Collection)map.get(collectionKey);
  }

  /**
   * Removes an entry from a already-specified collection object.
   *
   * @param collectionKey the key to the collection
   * @param entry the element to remove from the collection
   * @return true if the element was removed successfully, false if not
   */
  public static boolean removeCollectionEntry(Object collectionKey,
      Object entry) {
    Collection myCollection = (Collection)map.get(collectionKey);
    return myCollection.remove(entry);
  }

  public static void clearCollection(Object collectionKey) {
    Collection myCollection = (Collection)map.get(collectionKey);
    myCollection.clear();
  }

  /**
   * Removes the collection stored under the given key.
   *
   * @param collectionKey the key to the collection
   */
  public static void removeCollection(Object collectionKey) {
    // Only drops the map entry; the collection itself is left as it was for any caller still
    // holding it.
    map.remove(collectionKey);
  }


}//end of class CollectionMap
