package be.obravia.logic;

import org.kalmeo.kuix.widget.Screen;

/**
 *
 * Interface between the screens and the actions.
 * 
 */
public interface IMessages 
{
    void back();
    /**
     * The name is Main with a capital M, and implementers must match it exactly.
     */
    Screen Main();
}
