/*
 * Serves list records page by page, fetching each page once through a CacheElementLoader and
 * keeping all fetched rows in one LinkedList stored under a single key in an Ehcache cache.
 * initCache must run before any page is requested, and it sets the page geometry, the loader, a
 * per-page loaded flag array and the Ehcache cache. getPageCache answers from the stored list for
 * flagged pages and otherwise calls loadElements, which inserts the loader's rows at the page's
 * offset and sets the flag. refresh empties everything and starts a background thread that reloads
 * pages in order; key-based get, put and remove are unsupported.
 */
package com.milatec.gl.core.base.ui.cache;

import com.milatec.pf.framework.service.sysversion.LoadPropertiesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class DefaultPageCache  implements PageCache {
  
  private int pageCount = 0;

  private int pageSize = 0;

  private CacheElementLoader loader = null;

  /**
   * One flag per page, at index page-1, set to true once loadElements has merged that page into
   * the stored list; it is sized from pageCount in initCache and in clear.
   */
  boolean[] pageLoaded = null;
  
  /**
   * Ehcache cache holding the merged row list under CACHE_LIST_KEY; it is created on the first
   * initDiskCache call and reused by later ones.
   */
  net.sf.ehcache.Cache diskCache = null;
  
  protected static final String CACHE_CONFIG_FILE = "gl-cache.xml";
  
  protected static final String DISK_CACHE_NAME = "diskcache";
  
  protected static final String CACHE_LIST_KEY = "cache.list";
  
  /**
   * 构造器, 根据提供的参数初始化页面缓存
   * @param pageCount
   * @param pageSize
   * @param loader
   */
  public DefaultPageCache(int pageCount, int pageSize, CacheElementLoader loader){
    initCache(pageCount, pageSize, loader);
  }
  
  public void initCache(int pageCount, int pageSize, CacheElementLoader loader){
    this.pageCount = pageCount;
    this.pageSize = pageSize;
    
    //初始化读取器
    if(loader==null)
      throw new IllegalArgumentException("\u8bfb\u53d6\u5668\u4e0d\u80fd\u4e3a\u7a7a!");
    this.loader = loader;
    //初始状态, 未读取任何页面
    this.pageLoaded = new boolean[pageCount];
    
    // Any failure while setting up Ehcache is printed and rethrown unchecked, so construction
    // fails instead of leaving diskCache unset.
    try {
      //初始化磁盘缓存
      initDiskCache();
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException("Exception when initial disk Cache", ex);
    }
  }
  
  private void initDiskCache() throws CacheException, IllegalStateException,
      IOException {
    // On the first call the cache comes from gl-cache.xml when that resource is found, otherwise
    // from the default CacheManager, creating a default cache when none named diskcache exists;
    // the list key is then seeded with an empty LinkedList. Later calls only empty the existing
    // cache.
    if (diskCache == null) {
      InputStream is = LoadPropertiesUtil.getResourceAsStream(CACHE_CONFIG_FILE,
    		  (defaultPageCacheClass == null ? (defaultPageCacheClass=classForName("com.milatec.gl.core.base.ui.cache.DefaultPageCache")) : defaultPageCacheClass).getClass());
      CacheManager manager = null;
      if (is != null) {
        System.out.println("not null!!!");
        manager = CacheManager.create(this.getClass()
            .getResourceAsStream(CACHE_CONFIG_FILE));
        diskCache = manager.getCache(DISK_CACHE_NAME);
      } else {
        manager = CacheManager.create();
        if (manager.cacheExists(DISK_CACHE_NAME)) {
          diskCache = manager.getCache(DISK_CACHE_NAME);
        } else {
          initDefaultCache(manager);
        }
      }
      diskCache.put(new Element(CACHE_LIST_KEY, new LinkedList()));
    } else {
      diskCache.removeAll();
    }
  }
  
  /**
   * 配置文件不存在且未定义磁盘缓存时, 创建默认的磁盘缓存
   */
  private void initDefaultCache(CacheManager manager) throws CacheException {
    // Ehcache's (name, maxElementsInMemory, overflowToDisk, eternal, timeToLiveSeconds,
    // timeToIdleSeconds) form: up to 100 elements in memory with overflow to disk, not eternal,
    // with 500-second live and idle limits.
    net.sf.ehcache.Cache cache = new net.sf.ehcache.Cache(DISK_CACHE_NAME, 100, 
        true, false, 500, 500);
    manager.addCache(cache);
    diskCache = manager.getCache(DISK_CACHE_NAME);
  }
  
  /**
   * 重设页数及页面显示记录数
   */
  public void reSetPageInfo(int pageCount, int pageSize){
    // Only the counts change here; pageLoaded keeps its old length until clear rebuilds it.
    this.pageCount = pageCount;
    this.pageSize = pageSize;
  }
  
  /**
   * 根据指定页码, 返回相应页面所要显示的记录集
   * @param page
   * @return
   */
  public List getPageCache(int page){
    // Page numbers are 1-based: page 3 with pageSize 20 checks flag index 2 and, if it is set,
    // returns the view subList(40, 60), that is, list positions 40 to 59.
    if(pageLoaded[page-1])
      //按分页要求截出list
      return getCacheList().subList((page-1)*pageSize, page*pageSize);//从缓存中取
    else
      return loadElements(page);
  }
  
  /**
   * Synchronized so that concurrent loads, such as the preload thread and a page request, merge
   * one at a time; the whole list is put back under the same key so the cache holds the updated
   * value, and the flag is set last.
   */
  private synchronized List loadElements(int page){
    
    List pageElements = loader.preparedElementLoad(page, pageSize);
    
    LinkedList cachedList = getCacheList();
    
    // Page 2 with pageSize 20 is inserted at index 20; addAll throws IndexOutOfBoundsException
    // when fewer rows are stored before that index, so pages need to be loaded in order.
    cachedList.addAll((page-1)*pageSize, pageElements);
    cacheList(cachedList);
    
    pageLoaded[page-1] = true;
    
    return pageElements;
  }
  
  /**
   * 刷新缓存, 清空后在后台线程中按页顺序重新读取.
   */
  public void refresh(){
    clear();
    (new PreLoadThread()).start();
  }
  
  
  /**
   * 默认情况下，本方法不能调用
   */
  public Object get(Object key) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * 默认情况下, 本方法不能调用
   */
  public Object put(Object key, Object value){
    throw new UnsupportedOperationException();
  }
  
  /**
   * 默认情况下, 本方法不能调用
   */
  public void remove(Object key){
    throw new UnsupportedOperationException();
  }
  
  /**
   * 清空缓存内容
   */
  public void clear(){
    // Removes every element, including the list key, and resets all page flags using the current
    // pageCount.
    try {
      diskCache.removeAll();
      pageLoaded = new boolean[pageCount];
    } catch (Exception ex) {
      throw new RuntimeException("Exception when remove all elements of DiskCache.", ex);
    }
  }
  
  /**
   * A missing element or a value of another type surfaces as an unchecked exception wrapping the
   * cause.
   */
  private LinkedList getCacheList(){
    try {
      return (LinkedList)diskCache.get(CACHE_LIST_KEY).getValue();
    } catch (Exception ex) {
      throw new RuntimeException("Excetion when get cached list from disk cache", ex);
    }
  }
  
  private void cacheList(LinkedList list){
    diskCache.put(new Element(CACHE_LIST_KEY, list));
  }
  
  public static void main(String args[]){
    // Prints ten false values, the default content of a new boolean array.
    boolean[] left = new boolean[10];
    for(int i=0; i<left.length; i++){
      System.out.println(left[i]);
    }
      
  }
  
  private class PreLoadThread extends Thread {
    public void run(){
      // Loads pages from the first onward and stops at the first page that is already flagged.
      for (int pageIdx = 0; pageIdx < DefaultPageCache.this.pageCount; pageIdx++) {
        if (pageLoaded[pageIdx]) {
          break;
        } else {
          // 页码从1开始
          loadElements(pageIdx + 1);
        }
      }
    }
  }

  static Class defaultPageCacheClass;  
  /**
   * Resolves a class by name and rethrows a missing class as NoClassDefFoundError with the
   * original exception as its cause; initDiskCache stores the result in defaultPageCacheClass.
   */
  static Class classForName(String className) {  
      try {  
          return Class.forName(className);  
      } catch (ClassNotFoundException e) {  
          NoClassDefFoundError error = new NoClassDefFoundError();  
          error.initCause(e);  
          throw error;  
      }  
  }  
}
