// Stand-in for Arc's Audio (stubs/, not shipped): nothing but dispose.
package arc;

import arc.util.Disposable;

public class Audio implements Disposable{
    @Override
    public void dispose(){}
}
