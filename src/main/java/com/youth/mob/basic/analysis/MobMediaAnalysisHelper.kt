/*
 * Reads values out of objects by reflection, finding fields by name, by declared type name or by
 * declaring class, and walking up the superclass chain only a bounded number of steps.
 * loadObjectWithFieldName and loadObjectWithFieldClass find single fields.
 * loadObjectWithFieldNameList and loadObjectWithFieldClassList try several candidates in order,
 * and the name-based one also stores hits in mediaFieldsCache. The loadFieldValue methods drive
 * these lookups from config lists, where the method string picks name or type lookup and a
 * ParseInstanceConfig chains stages: first an instance, then values read from it, and in the video
 * case child values read from those. Most reflection failures are caught and come back as null.
 */
package com.youth.mob.basic.analysis

import com.youth.mob.basic.bean.parse.ParseInstanceConfig
import com.youth.mob.basic.bean.parse.ParseMethodConfig
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.property.PrivateMobLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Apart from mediaFieldsCache, the object holds no state, so every caller of the singleton shares
 * that one map.
 */
object MobMediaAnalysisHelper {

    private val classTarget = MobMediaAnalysisHelper::class.java.simpleName

    /**
     * Filled by loadObjectWithFieldNameList under keys built from class name, hash code and field
     * names. Holds the 256 entries stored last; older ones are dropped.
     */
    val mediaFieldsCache: HashMap<String, Any?> = object : LinkedHashMap<String, Any?>() {
        // LinkedHashMap calls this after each insert. Returning true once size reaches 257 drops
        // the oldest inserted entry, because the default constructor keeps insertion order, not
        // access order.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any?>?) = size > 256
    }

    /**
     * Returns null for a null object or class, and also when the field is missing or cannot be
     * read. Null is also returned when the field really holds null, so callers cannot tell these
     * cases apart.
     */
    fun analysisAttributeValue(objectValue: Any?, objectClass: Class<*>?, fieldName: String): Any? {
        try {
            if (objectValue != null && objectClass != null) {
                // getDeclaredField sees only fields declared by objectClass itself, so an
                // inherited field throws NoSuchFieldException, which is logged and gives null.
                val declaredField = objectClass.getDeclaredField(fieldName)
                // Without this, reading a private field throws IllegalAccessException.
                declaredField.isAccessible = true
                return declaredField.get(objectValue)
            }
        } catch (e: Exception) {
            PrivateMobLogger.e(classTarget, "Analysis Exception: ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * The first pass on objectClass matches by field name only, while the pass over ancestors
     * requires both the type name and the field name to match.
     */
    fun analysisAttributeValueFromParent(objectValue: Any?, objectClass: Class<*>?, fieldTypeName: String, fieldName: String): Any? {
        objectValue ?: return null
        objectClass ?: return null

        var returnValue = analysisAttributeValue(objectValue, objectClass, fieldName)
        // A field that holds null is treated like a missing one, so the ancestors are searched
        // next.
        if (returnValue != null) return returnValue

        try {
            // Walks up to four superclasses; a match in a farther ancestor replaces an earlier one
            var superClass: Class<*>? = objectClass.superclass
            var index = 0
            while (superClass != null) {
                for (field in superClass.declaredFields) {
                    if (field.type.name == fieldTypeName && field.name == fieldName) {
                        field.isAccessible = true
                        returnValue = field.get(objectValue)
                        // break leaves only the field loop, so the walk goes on to the next
                        // superclass.
                        break
                    }
                }
                index++
                if (index > 3) {
                    // Trace: S1 gives index 1, S2 gives 2, S3 gives 3, and after S4 the index is
                    // 4, which is over 3, so it returns.
                    return returnValue
                }
                superClass = superClass.superclass
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return returnValue
    }

    /**
     * Starts at the runtime class, not a given class, so subclass fields are found first and
     * shadow same-named fields in ancestors.
     */
    fun loadObjectWithFieldName(objectValue: Any?, fieldName: String?): Any? {
        if (objectValue == null) {
            return null
        } else if (fieldName.isNullOrEmpty()) {
            return null
        } else {
            try {
                var classCurrent: Class<*>? = objectValue.javaClass
                var index = 0
                while (classCurrent != null) {
                    // The JVM does not specify the order of getDeclaredFields, but names are
                    // unique within one class, so at most one field matches here.
                    val field = classCurrent.declaredFields.firstOrNull { it.name == fieldName }
                    if (field != null) {
                        field.isAccessible = true
                        // The value is returned even when it is null, so a null field ends the
                        // search instead of going on upward.
                        return field.get(objectValue)
                    } else {
                        index += 1
                        // The runtime class has index 0, so the method gives up after 16 classes
                        // without a match.
                        if (index > 15) {
                            return null
                        }
                        classCurrent = classCurrent.superclass
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * Compares the declared type by exact Class.getName, for example "java.lang.String" or "int".
     * A field declared as an interface does not match its implementation's name. When one class
     * has several matching fields, which one comes first depends on getDeclaredFields order.
     */
    fun loadObjectWithFieldClass(objectValue: Any?, fieldClassName: String?): Any? {
        if (objectValue == null) {
            return null
        } else if (fieldClassName.isNullOrEmpty()) {
            return null
        } else {
            try {
                var classCurrent: Class<*>? = objectValue.javaClass
                var index = 0
                while (classCurrent != null) {
                    val field = classCurrent.declaredFields.firstOrNull { it.type.name == fieldClassName }
                    if (field != null) {
                        field.isAccessible = true
                        return field.get(objectValue)
                    } else {
                        index += 1
                        if (index > 15) {
                            return null
                        }
                        classCurrent = classCurrent.superclass
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * Tries each type name in list order. A name whose field is missing or holds null falls
     * through to the next one, and the first non-null value is returned.
     */
    fun loadObjectWithFieldClassList(objectValue: Any?, fieldClassNameList: List<String>?): Any? {
        if (objectValue == null) {
            return null
        } else if (fieldClassNameList.isNullOrEmpty()) {
            return null
        } else {
            val iterator = fieldClassNameList.iterator()
            while (iterator.hasNext()) {
                val fieldClassName = iterator.next()
                val returnValue = loadObjectWithFieldClass(objectValue, fieldClassName)
                if (returnValue != null) return returnValue
            }
            return null
        }
    }

    /**
     * Gathers every matching field, but only from the nearest class that has at least one. Fields
     * of the same type in farther ancestors are not added, and list order follows
     * getDeclaredFields.
     */
    fun loadObjectsWithFieldClass(objectValue: Any?, fieldClassName: String?): ArrayList<Any>? {
        if (objectValue == null) {
            return null
        } else if (fieldClassName.isNullOrEmpty()) {
            return null
        } else {
            try {
                var classCurrent: Class<*>? = objectValue.javaClass
                val values = ArrayList<Any>()
                var index = 0
                while (classCurrent != null) {
                    val fields = classCurrent.declaredFields.filter { it.type.name == fieldClassName }
                    if (fields.isNotEmpty()) {
                        for (field in fields) {
                            field.isAccessible = true
                            values.add(field.get(objectValue))
                        }
                        return values
                    } else {
                        index += 1
                        if (index > 15) {
                            return null
                        }
                        classCurrent = classCurrent.superclass
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    fun loadObjectWithDeclaringClass(objectValue: Any?, fieldTypeName: String?, declaringClassName: String?): Any? {
        if (objectValue == null) {
            return null
        } else if (fieldTypeName.isNullOrEmpty() || declaringClassName.isNullOrEmpty()) {
            return null
        } else {
            try {
                var classCurrent: Class<*>? = objectValue.javaClass
                var index = 0
                while (classCurrent != null) {
                    // A field taken from classCurrent.declaredFields always has classCurrent as
                    // its declaring class, so the second test holds only while the class being
                    // scanned is named declaringClassName.
                    val field = classCurrent.declaredFields.firstOrNull { it.type.name == fieldTypeName && it?.declaringClass?.name == declaringClassName }
                    if (field != null) {
                        field.isAccessible = true
                        return field.get(objectValue)
                    } else {
                        index += 1
                        if (index > 15) {
                            return null
                        }
                        classCurrent = classCurrent.superclass
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * Returns null when no class within 16 steps is named valueClassName, or on error. Otherwise
     * it returns a map from field name to list, which may be empty.
     */
    fun loadObjectsWithChildFieldClass(objectValue: Any?, valueClassName: String?, fieldClassName: String?, childClassNames: ArrayList<String>?): ConcurrentHashMap<String, List<*>>? {
        if (objectValue == null) {
            return null
        } else if (valueClassName.isNullOrEmpty() || fieldClassName.isNullOrEmpty() || childClassNames.isNullOrEmpty()) {
            return null
        } else {
            try {
                var classCurrent: Class<*>? = objectValue.javaClass
                val fieldValue = ConcurrentHashMap<String, Any>()
                var returnValue = ConcurrentHashMap<String, List<*>>()
                var index = 0
                while (classCurrent != null) {
                    // Checked before the name test, so classes at index 0 to 15 are examined and
                    // the 17th class is not.
                    if (index > 15) {
                        break
                    }
                    if (classCurrent.name == valueClassName) {
                        // fieldClassName is matched against the declared type, so "java.util.List"
                        // and "java.util.ArrayList" select different fields.
                        val fields = classCurrent.declaredFields.filter { it.type.name == fieldClassName }
                        if (fields.isNotEmpty()) {
                            for (field in fields) {
                                field.isAccessible = true
                                // A field holding null is left out: the map takes no null values.
                                field.get(objectValue)?.let { fieldValue[field.name] = it }
                            }
                        }
                        if (fieldValue.isNotEmpty()) {
                            fieldValue.entries.forEach {
                                val childObject = it.value
                                // Keep only lists whose first element is one of the wanted child classes
                                if (childObject is List<*> && childObject.isNotEmpty()) {
                                    var firstChild = childObject.firstOrNull()
                                    var childType = firstChild?.javaClass?.name
                                    // Only the first element's runtime class is checked. For a
                                    // list [A, B], the list is kept when A's class name is in
                                    // childClassNames, whatever B is.
                                    if (!childType.isNullOrEmpty() && childClassNames.contains(childType)) {
                                        returnValue.put(it.key, childObject)
                                    }
                                }
                            }
                        }
                        return returnValue
                    }
                    index++
                    classCurrent = classCurrent.superclass
                }
                // Reached when the superclass chain ends before a class with that name is found.
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Each name is looked up on mediaObject itself. Names are alternatives, not a path into nested
     * objects.
     */
    fun loadObjectWithFieldNameList(mediaObject: Any?, valueFields: ArrayList<String>?): Any? {
        if (mediaObject == null || valueFields.isNullOrEmpty()) {
            return null
        } else {
            // runCatching turns any exception, including one raised while building the log text,
            // into null.
            return runCatching {
                var valueTemp: Any = mediaObject
                // Cache key grows with each field name; the first field value found is returned,
                // otherwise the media object itself
                var cacheName = "${mediaObject.javaClass.name}_${mediaObject.hashCode()}"
                for (field in valueFields) {
                    // Example: for class a.B with hashCode 7 and fields [x, y], the keys are
                    // "a.B_7_x" and then "a.B_7_x_y". A name's cache key therefore depends on the
                    // names listed before it.
                    cacheName = "${cacheName}_${field}"
                    // A cache hit skips reflection. A null result is never stored, so a field that
                    // is missing or null is looked up again on every call.
                    val valueCache = mediaFieldsCache[cacheName] ?: loadObjectWithFieldName(mediaObject, field)
                    if (valueCache != null) {
                        mediaFieldsCache[cacheName] = valueCache
                        MobMediaLogger.e(classTarget, "缓存中插入广告对象的属性: FieldCacheName=$cacheName, FieldValue=$valueCache")
                        valueTemp = valueCache
                        break
                    }
                }
                valueTemp
            }.getOrNull()
        }
    }

    /**
     * Every entry runs, and the result of the last entry with a recognized method string wins,
     * even if it is null. An entry with an unknown method string leaves the value as it was. A
     * name lookup that finds nothing yields mediaObject itself rather than null.
     */
    fun loadFieldValue(mediaObject: Any?, methods: ArrayList<ParseMethodConfig>?): Any? {
        if (mediaObject == null) {
            return null
        } else if (methods.isNullOrEmpty()) {
            return null
        } else {
            var fieldValue: Any? = null
            for (m in methods) {
                if (m.method == "reflect_by_filed_name") fieldValue = loadObjectWithFieldNameList(mediaObject, m.value)
                else if (m.method == "reflect_by_class_name") fieldValue = loadObjectWithFieldClassList(mediaObject, m.value)
            }
            return fieldValue
        }
    }

    /**
     * For each instance entry, the value entries are applied to the object it resolved.
     * returnValue is overwritten each time, so the last assignment wins. An instance entry that
     * resolves to null skips its value entries and keeps any earlier result.
     */
    fun loadFieldValueByInstance(mediaObject: Any?, parseInstance: ParseInstanceConfig?): Any? {
        if (mediaObject == null || parseInstance == null) {
            return null
        } else {
            val instanceFieldMethods = parseInstance.instance
            val valueFieldMethods = parseInstance.value
            if (instanceFieldMethods.isNullOrEmpty() || valueFieldMethods == null) return null
            var returnValue: Any? = null
            for (method in instanceFieldMethods) {
                var instance: Any? = null
                // loadObjectWithFieldNameList returns mediaObject when no name matches, so this
                // branch yields null only for empty input or an exception.
                if (method.method == "reflect_by_filed_name") instance = loadObjectWithFieldNameList(mediaObject, method.value)
                else if (method.method == "reflect_by_class_name") instance = loadObjectWithFieldClassList(mediaObject, method.value)
                if (instance != null) {
                    for (item in valueFieldMethods) {
                        if (item.method == "reflect_by_filed_name") returnValue = loadObjectWithFieldNameList(instance, item.value)
                        else if (item.method == "reflect_by_class_name") returnValue = loadObjectWithFieldClassList(instance, item.value)
                    }
                }
            }
            return returnValue
        }
    }

    /**
     * Returns an empty list rather than null when no string is found. Entries of the same list
     * resolved by several instance entries are all appended.
     */
    fun loadFieldValueCSJImages(mediaObject: Any?, parseInstance: ParseInstanceConfig?): ArrayList<String>? {
        if (mediaObject == null || parseInstance == null) {
            return null
        } else {
            val instanceFieldMethods = parseInstance.instance
            val valueFieldMethods = parseInstance.value
            if (instanceFieldMethods.isNullOrEmpty() || valueFieldMethods == null) return null
            val returnValue = arrayListOf<String>()
            var returnItem: Any? = null
            for (method in instanceFieldMethods) {
                var instance: Any? = null
                if (method.method == "reflect_by_filed_name") instance = loadObjectWithFieldNameList(mediaObject, method.value)
                else if (method.method == "reflect_by_class_name") instance = loadObjectWithFieldClassList(mediaObject, method.value)
                // The runtime type must be ArrayList, so other List implementations are skipped
                // entirely.
                if (instance != null && instance is ArrayList<*>) {
                    instance.forEach {
                        for (item in valueFieldMethods) {
                            if (item.method == "reflect_by_filed_name") returnItem = loadObjectWithFieldNameList(it, item.value)
                            else if (item.method == "reflect_by_class_name") returnItem = loadObjectWithFieldClassList(it, item.value)
                            // Only String results are kept. Each element can add one string per
                            // value entry, in entry order.
                            if (returnItem != null && returnItem is String) returnValue.add(returnItem as String)
                        }
                    }
                }
            }
            return returnValue
        }
    }

    /**
     * Runs a three-stage chain: instance entries on mediaObject, value entries on each instance,
     * then parseInstance.childValue entries on each value found.
     */
    fun loadFieldValueCSJVideo(mediaObject: Any?, parseInstance: ParseInstanceConfig?): ArrayList<String>? {
        if (mediaObject == null || parseInstance == null) {
            return null
        } else {
            val instanceFieldMethods = parseInstance.instance
            val valueFieldMethods = parseInstance.value
            if (instanceFieldMethods.isNullOrEmpty() || valueFieldMethods == null) return null
            val returnValue = arrayListOf<String>()
            for (method in instanceFieldMethods) {
                var instance: Any? = null
                if (method.method == "reflect_by_filed_name") instance = loadObjectWithFieldNameList(mediaObject, method.value)
                else if (method.method == "reflect_by_class_name") instance = loadObjectWithFieldClassList(mediaObject, method.value)
                if (instance != null) {
                    for (item in valueFieldMethods) {
                        var field: Any? = null
                        if (item.method == "reflect_by_filed_name") field = loadObjectWithFieldNameList(instance, item.value)
                        else if (item.method == "reflect_by_class_name") field = loadObjectWithFieldClassList(instance, item.value)
                        // A null field is still passed on. loadObjectWithFieldNameList and
                        // loadObjectWithFieldClassList both return null for a null object, so
                        // nothing is added for it.
                        var childValues = parseInstance.childValue
                        if (childValues != null) {
                            for (childValue in childValues) {
                                var returnChild: Any? = null
                                if (childValue.method == "reflect_by_filed_name") returnChild = loadObjectWithFieldNameList(field, childValue.value)
                                else if (childValue.method == "reflect_by_class_name") returnChild = loadObjectWithFieldClassList(field, childValue.value)
                                // Strings are appended in the order of instance, value and child
                                // entries, and duplicates are kept.
                                if (returnChild != null && returnChild is String) returnValue.add(returnChild)
                            }
                        }
                    }
                }
            }
            return returnValue
        }
    }
}
