package unnamed;

/**
 * Base of the app's plain data holders.
 */
public class BaseModel {
}
