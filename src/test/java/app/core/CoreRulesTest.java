package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.arrays.VarargLists;
import app.core.iterators.ArrayIteratorKtKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CoreRulesTest {

    @Test
    public void iteratorKeepsFailingPastTheEndAndRefusesRemove() {
        Iterator<String> it = ArrayIteratorKtKt.iterator(new String[]{"a"});
        assertEquals("a", it.next());
        assertFalse(it.hasNext());
        for (int i = 0; i < 2; i++) {
            try {
                it.next();
                fail();
            } catch (NoSuchElementException expected) {
                // the failed next() leaves the position where it was
            }
        }
        try {
            it.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void varargListIsAlwaysANewMutableListAndCopyOnlyWhenAsked() {
        List<String> empty = VarargLists.INSTANCE.varargsToList();
        assertTrue(empty instanceof ArrayList);
        List<String> two = VarargLists.INSTANCE.varargsToList("x", "y");
        two.add("z");
        assertEquals(3, two.size());

        Object[] objects = {"p"};
        assertSame(objects, VarargLists.INSTANCE.toObjectArray(objects, true));
        assertNotSame(objects, VarargLists.INSTANCE.toObjectArray(objects, false));
        String[] strings = {"q"};
        Object[] copied = VarargLists.INSTANCE.toObjectArray(strings, true);
        assertEquals(Object[].class, copied.getClass());
    }
}
