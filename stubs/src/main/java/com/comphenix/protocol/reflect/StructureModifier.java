// Stand-in for ProtocolLib's StructureModifier: reads an object's instance fields of one type.
package com.comphenix.protocol.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {

    private final Object target;
    private final Class<T> fieldType;
    private final List<Field> fields = new ArrayList<>();

    public StructureModifier(Object target, Class<T> fieldType) {
        this.target = target;
        this.fieldType = fieldType;
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.getType() == fieldType && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    /** The value of the index-th field of this type; FieldAccessException when there is none. */
    public T read(int index) throws FieldAccessException {
        try {
            Field field = fields.get(index);
            field.setAccessible(true);
            return fieldType.cast(field.get(target));
        } catch (IndexOutOfBoundsException | IllegalAccessException e) {
            throw new FieldAccessException("No readable field " + index + " of type " + fieldType.getSimpleName()
                    + " in " + target.getClass().getSimpleName(), e);
        }
    }
}
