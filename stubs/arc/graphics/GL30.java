// Stand-in for Arc's GL30 (stubs/, not shipped): adds nothing to GL20.
package arc.graphics;

public interface GL30 extends GL20{
}
