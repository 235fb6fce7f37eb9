package me.jallarix.skinsforminecraftpe.fragments;

class SkinCategoryErrorCallback implements d.c.b_2 {

    final SkinCategoryFragment owner;

    SkinCategoryErrorCallback(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object o) {
        onError((Throwable) o);
    }

    /**
     * First-page failures go to the same error display as empty results and paging errors.
     */
    public void onError(Throwable error) {
        owner.showError(error);
    }
}
