package res;

/** Raw video resource ids, looked up by field name (VideoViewActivity reads the field named by its "name" extra). */
public abstract class ConfPageController {
}
